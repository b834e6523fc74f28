/*
 * Robolectric tests drive the text-to-speech screens. tspeechUpdate types a word and speaks it,
 * TspeechAddActivity files the word pair into a named list, TspeechMenuActivity adds, opens and
 * removes lists, and TspeechPlay speaks a list's words. The helpers start an activity from
 * key/value extras, follow the Intent an activity queued, confirm the latest alert dialog, and
 * report engine init so speech can happen. Results are read from the shadow TextToSpeech and from
 * MyDb.getTwords, and the tests expect the "travel" list to begin with two words, ticket and
 * train.
 */
package solnorio.levelthree.learnenglish.nu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextToSpeechTest {

    /**
     * Extras are read as alternating key and value, so ("cpage", "Playlists") adds one extra; an
     * odd count throws at extras[k + 1]. setup() takes the activity through create, start and
     * resume before it is returned.
     */
    private static <T extends Activity> T start(Class<T> c, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Takes the Intent the activity queued, checks that it targets c, and builds the new activity
     * from that same Intent so its extras carry over. Each queued Intent is handed out once.
     */
    private static <T extends Activity> T next(Activity from, Class<T> c) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Rows come back with the word in column 1, its translation in column 2 and the locale code in
     * column 4, as the assertions read them.
     */
    private static Cursor twords(String list) {
        MyDb db = new MyDb(RuntimeEnvironment.getApplication());
        db.openDataBase();
        return db.getTwords(list);
    }

    private static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * A non-null name is typed into the dialog's view, which must be an EditText; null only
     * confirms. Idling the main looper afterwards runs any work the click posted before the caller
     * asserts.
     */
    private static void answer(String name) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (name != null) ((EditText) shadowOf(d).getView()).setText(name);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The shadow engine never calls its OnInitListener by itself, so reporting SUCCESS here is
     * what lets the activity treat the voice as ready.
     */
    private static ShadowTextToSpeech ready(TextToSpeech tts) {
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(tts);
    }

    @Test
    public void typedWordSpokenInChosenLanguageAndFiledWithItsLocale() {
        tspeechUpdate t = start(tspeechUpdate.class, "cpage", "Text to speech");
        // The screen asks for a voice-data check at start; returning CHECK_VOICE_DATA_PASS for
        // that request makes it create the TextToSpeech that is fetched next.
        shadowOf(t).receiveResult(shadowOf(t).getNextStartedActivity(),
                TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
        ShadowTextToSpeech tts = ready(ShadowTextToSpeech.getLastTextToSpeechInstance());
        ((EditText) t.findViewById(R.id.enge)).setText("bonjour");
        ((EditText) t.findViewById(R.id.arbe)).setText("hello");
        Spinner spinner = t.findViewById(R.id.spinner1);
        assertEquals("French", spinner.getAdapter().getItem(2));
        // Spinner position 2 is French, so play must switch the engine to Locale.FRENCH before
        // speaking.
        spinner.setSelection(2);
        t.findViewById(R.id.tplay).performClick();
        assertEquals("bonjour", tts.getLastSpokenText());
        assertEquals(Locale.FRENCH, tts.getCurrentLanguage());

        t.findViewById(R.id.add).performClick();
        TspeechAddActivity add = next(t, TspeechAddActivity.class);
        ListView lv = add.findViewById(R.id.listView);
        assertEquals("travel", lv.getAdapter().getItem(0));
        // Filing into "travel" raises it from two rows to three, with the new pair last and its
        // locale stored as "fr".
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Cursor c = twords("travel");
        assertEquals(3, c.getCount());
        c.moveToLast();
        assertEquals(Arrays.asList("bonjour", "hello", "fr"),
                Arrays.asList(c.getString(1), c.getString(2), c.getString(4)));
        // After filing, the add screen returns to tspeechUpdate with the same cpage extra.
        Intent back = shadowOf(add).getNextStartedActivity();
        assertEquals(tspeechUpdate.class.getName(), back.getComponent().getClassName());
        assertEquals("Text to speech", back.getStringExtra("cpage"));
    }

    @Test
    public void playBeforeVoiceCheckSpeaksNothing() {
        // No check result is returned here, so no engine is ready, and pressing play must show no
        // toast.
        tspeechUpdate t = start(tspeechUpdate.class);
        t.findViewById(R.id.tplay).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listScreensCloseTheirCountCursors() {
        // "one" and "two" carry the word and its translation; both screens are expected to have
        // closed their cursors c and cc by the end of setup.
        TspeechAddActivity add = start(TspeechAddActivity.class, "one", "ticket", "two", "le billet");
        assertTrue(add.c.isClosed() && add.cc.isClosed());
        TspeechMenuActivity menu = start(TspeechMenuActivity.class);
        assertTrue(menu.c.isClosed() && menu.cc.isClosed());
    }

    @Test
    public void filingRefusesEmptyAndTakenNamesAndDuplicatePairs() {
        TspeechAddActivity add = start(TspeechAddActivity.class, "one", "ticket", "two", "le billet", "cl", "en_US");
        ListView lv = add.findViewById(R.id.listView);
        // "travel" already holds this pair, so filing shows wordsExist and the list stays at two
        // rows.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertEquals(add.getString(R.string.wordsExist), alertMessage());
        assertEquals(2, twords("travel").getCount());

        add.findViewById(R.id.add).performClick();
        // A name made only of spaces counts as empty and gets the entername toast.
        answer("  ");
        assertEquals(add.getString(R.string.entername), ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.add).performClick();
        // An existing list name raises same_name and starts no activity.
        answer("travel");
        assertEquals(add.getString(R.string.same_name), alertMessage());
        assertNull(shadowOf(add).getNextStartedActivity());

        add.findViewById(R.id.add).performClick();
        // A new name creates the list from the extras, so its first row holds "ticket" and the
        // "en_US" code, and then tspeechUpdate opens.
        answer("Trips");
        Cursor c = twords("Trips");
        c.moveToFirst();
        assertEquals(Arrays.asList("ticket", "en_US"), Arrays.asList(c.getString(1), c.getString(4)));
        assertEquals(tspeechUpdate.class.getName(),
                shadowOf(add).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsAddedOpenedAndDeleted() {
        // Confirming a name in the addi dialog relaunches the menu, which then lists two entries:
        // travel at 0 and Trips at 1.
        TspeechMenuActivity menu = start(TspeechMenuActivity.class, "cpage", "Playlists");
        menu.findViewById(R.id.addi).performClick();
        answer("Trips");
        menu = next(menu, TspeechMenuActivity.class);
        ListView lv = menu.findViewById(R.id.listView);
        assertEquals(2, lv.getAdapter().getCount());
        // The new list has no words, so opening it gives the emptyList alert, while travel opens
        // play with code "travel".
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        assertEquals(menu.getString(R.string.emptyList), alertMessage());
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertEquals("travel", shadowOf(menu).getNextStartedActivity().getStringExtra("code"));

        // rm relaunches the menu in remove mode; tapping a list there and confirming deletes its
        // words and relaunches the menu with only Trips left.
        menu.findViewById(R.id.rm).performClick();
        menu = next(menu, TspeechMenuActivity.class);
        lv = menu.findViewById(R.id.listView);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        answer(null);
        assertEquals(0, twords("travel").getCount());
        menu = next(menu, TspeechMenuActivity.class);
        lv = menu.findViewById(R.id.listView);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Trips", lv.getAdapter().getItem(0));
    }

    @Test
    public void wordsSpokenOneAndAllInTheirLocales() throws InterruptedException {
        TspeechPlay play = start(TspeechPlay.class, "code", "travel");
        ShadowTextToSpeech tts = ready(play.t1);
        play.findViewById(R.id.button2).performClick();
        // Play-all finishes outside this thread, so the loop alternates looper idling with 50 ms
        // sleeps for up to 100 rounds until plays turns false.
        for (int i = 0; i < 100 && play.plays; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse(play.plays);
        // The spoken list starts with an empty utterance before the two words.
        assertEquals(Arrays.asList("", "ticket", "train"), tts.getSpokenTextList());

        ListView lv = play.findViewById(R.id.listView);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertEquals("ticket", tts.getLastSpokenText());
        assertEquals(Locale.US, tts.getCurrentLanguage());
    }

    @Test
    public void leavingPlayShutsDownItsVoice() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TspeechPlay.class);
        // Destroying straight after setup must shut the engine t1 down.
        TspeechPlay play = Robolectric.buildActivity(TspeechPlay.class, i.putExtra("code", "travel"))
                .setup().destroy().get();
        assertTrue(shadowOf(play.t1).isShutdown());
    }

    @Test
    public void wordDeletedInEditMode() {
        // The "remove" extra puts play into edit mode, where each row shows its addto icon.
        TspeechPlay play = start(TspeechPlay.class, "code", "travel", "remove", "s");
        View icon = play.getViewByPosition(0, (ListView) play.findViewById(R.id.listView))
                .findViewById(R.id.addto);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        // Confirming removes ticket, leaves train as the only row, and relaunches play with the
        // same remove extra.
        answer(null);
        Cursor c = twords("travel");
        c.moveToFirst();
        assertEquals(1, c.getCount());
        assertEquals("train", c.getString(1));
        Intent again = shadowOf(play).getNextStartedActivity();
        assertEquals(TspeechPlay.class.getName(), again.getComponent().getClassName());
        assertEquals("s", again.getStringExtra("remove"));
    }
}
