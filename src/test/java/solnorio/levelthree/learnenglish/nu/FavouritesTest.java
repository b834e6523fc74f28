/*
 * Robolectric tests of the favourites feature. FavActivity lists the named lists with their item
 * counts, PlayFav plays one list, and FavAddActivity files a word from a vocabulary, opposites,
 * conversation or search screen. These screens restart themselves through a new Intent after most
 * changes, so tests follow each started Intent with started and next rather than rereading the
 * same activity. query reads the database directly, so each change is checked in the stored rows
 * as well as on screen. The seeded "My words" list holds two items: cat, and one whose sound names
 * two clips, hello_tom and fine_thanks, played one after the other.
 */
package solnorio.levelthree.learnenglish.nu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Before
    public void setUp() {
        Sounds.install();
    }

    /**
     * Runs only what is due now, without moving the looper clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** FavActivity as the home menu's "playlists" row opens it. */
    private static FavActivity favs() {
        return start(FavActivity.class, "pk", "playlists", "remove", "n", "cpage", "Favourites");
    }

    /**
     * Extras come in key, value pairs; an odd count makes extras[k + 1] throw.
     */
    private static <T extends Activity> T start(Class<T> cls, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    private static Intent started(Activity from, Class<?> cls) {
        // Takes the next Intent the screen started off its queue; with none it is null and the
        // call below throws.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Opens the screen the Intent names with that same Intent, as the system would.
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.listView);
    }

    private static View row(Activity a, int pos) {
        ListView lv = list(a);
        // Builds a fresh row through getView with no recycled view, so it works before the list
        // has laid out any children.
        return lv.getAdapter().getView(pos, null, lv);
    }

    private static void tap(Activity a, int pos) {
        list(a).performItemClick(row(a, pos), pos, pos);
    }

    /** Types the name into the latest dialog and presses its OK (positive) button. */
    private static void answer(String name) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null leaves the dialog's view alone, for confirmation dialogs that only need OK.
        if (name != null) {
            ((EditText) shadowOf(d).getView()).setText(name);
        }
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String query(String sql, String... args) {
        // Opens its own connection through MyDb, so it sees what the screens committed. The first
        // column of each row is joined with "|", and no rows give "", which the tests use to mean
        // nothing stored.
        SQLiteDatabase db = new MyDb(RuntimeEnvironment.getApplication()).openDataBase();
        Cursor c = db.rawQuery(sql, args);
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) {
            sb.append(sb.length() > 0 ? "|" : "").append(c.getString(0));
        }
        c.close();
        db.close();
        return sb.toString();
    }

    private static DataSource clip(String name) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Builds the android.resource URI with the numeric id of the named raw clip, the data
        // source a player loaded by URI reports.
        return DataSource.toDataSource("android.resource://" + pkg + "/"
                + RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "raw", pkg));
    }

    private static void assertClip(String name, MediaPlayer mp) {
        assertEquals(clip(name), shadowOf(mp).getDataSource());
        assertTrue(name + " playing", mp.isPlaying());
    }

    @Test
    public void listAddedWhileEmptyAndTakenNamesAreRefused() {
        FavActivity fav = favs();
        // "My words" shows 2 in its count field.
        assertEquals("2", ((TextView) row(fav, 0).findViewById(R.id.textView2)).getText().toString());

        fav.findViewById(R.id.addi).performClick();
        // A name of only spaces counts as empty and is refused with a toast.
        answer("  ");
        assertEquals("Please enter name", ShadowToast.getTextOfLatestToast());
        fav.findViewById(R.id.addi).performClick();
        answer("My words");
        // A name already taken gets an alert, and the screen does not restart.
        assertEquals(fav.getString(R.string.same_name), alert());
        assertNull(shadowOf(fav).getNextStartedActivity());

        fav.findViewById(R.id.addi).performClick();
        answer("Trip");
        // A new list restarts FavActivity, where it sits at position 1 with a count of 0.
        FavActivity again = next(fav, FavActivity.class);
        assertEquals("Trip", list(again).getAdapter().getItem(1));
        assertEquals("0", ((TextView) row(again, 1).findViewById(R.id.textView2)).getText().toString());
        tap(again, 1);
        // Opening an empty list gives an alert instead of PlayFav.
        assertEquals(fav.getString(R.string.emptyList), alert());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void listOpensPlaysOneAndTheTwoClipSoundInTurnThenBack() {
        FavActivity fav = favs();
        tap(fav, 0);
        PlayFav play = next(fav, PlayFav.class);
        assertEquals("My words", ((TextView) play.findViewById(R.id.abarT)).getText().toString());
        assertEquals(2, list(play).getCount());

        tap(play, 0);
        // A one-clip item plays on mediaPlr.
        assertClip("cat", play.mediaPlr);
        tap(play, 1);
        // A two-clip item starts its first clip on mediaPlr1.
        assertClip("hello_tom", play.mediaPlr1);
        // After one clip length plus 100 ms, the second clip has moved on to mediaPlr.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Sounds.LENGTH_MS + 100));
        assertClip("fine_thanks", play.mediaPlr);

        play.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back from PlayFav starts FavActivity again with "remove" set to "n", the same extra the
        // home menu gives it.
        assertEquals("n", started(play, FavActivity.class).getStringExtra("remove"));
    }

    @Test
    public void listDeletedWithItsWordsInEditModeAfterConfirmation() {
        FavActivity fav = favs();
        // The rm button restarts FavActivity in edit mode, where the same button reads done.
        fav.findViewById(R.id.rm).performClick();
        FavActivity edit = next(fav, FavActivity.class);
        assertEquals(fav.getString(R.string.doneText), ((Button) edit.findViewById(R.id.rm)).getText());

        tap(edit, 0);
        assertEquals(fav.getString(R.string.delete_confirmText),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("My words", query("select favName from favmenu"));
        // Confirming removes the list from favmenu and every favwords row filed under it, then
        // restarts the normal list.
        answer(null);
        assertEquals("", query("select id from favmenu"));
        assertEquals("", query("select id from favwords where cat=?", "My words"));
        assertEquals("n", started(edit, FavActivity.class).getStringExtra("remove"));
    }

    /** Taps the add icon of a row of a source screen and opens the FavAddActivity it starts. */
    private static FavAddActivity addFrom(Activity source, int pos) {
        row(source, pos).findViewById(R.id.addto).performClick();
        assertTrue(source.isFinishing());
        return next(source, FavAddActivity.class);
    }

    private static void assertBack(Activity from, Class<?> cls, String pk, String table, String cpage) {
        // The return Intent must carry the source screen's own extras, so it reopens at the same
        // page; null is expected where the source had no "table".
        Intent back = started(from, cls);
        assertEquals(pk, back.getStringExtra("pk"));
        assertEquals(table, back.getStringExtra("table"));
        assertEquals(cpage, back.getStringExtra("cpage"));
    }

    @Test
    public void wordFromWordListIsRefusedAsDuplicateThenFiledInNewListAndBack() {
        PlayActivity words = start(PlayActivity.class, "pk", "animals", "table", "vocabulary", "cpage", "Animals");
        FavAddActivity add = addFrom(words, 0);
        // cat is already in "My words", so filing it there is refused with an alert.
        tap(add, 0);
        assertEquals(add.getString(R.string.wordsExist), alert());
        // After the refusal "My words" still holds only its two rows, and no screen is started.
        assertEquals("cat|Hello Tom, how are you?", query("select language from favwords where cat=?", "My words"));
        assertNull(shadowOf(add).getNextStartedActivity());

        add.findViewById(R.id.add).performClick();
        answer("Pets");
        // A list made from the add screen stores its name as its code too.
        assertEquals("Pets", query("select favCode from favmenu where favName=?", "Pets"));
        assertEquals("cat", query("select sound from favwords where cat=? and tablename=?", "Pets", "vocabulary"));
        // Filing also sets flag to 1 on the source row of the vocabulary table.
        assertEquals("1", query("select flag from vocabulary where id=1"));
        assertBack(add, PlayActivity.class, "animals", "vocabulary", "Animals");
    }

    @Test
    public void wordsFromOppositesAndConversationFiledAndTheWaysBack() {
        OppositeActivity opp = start(OppositeActivity.class, "pk", "adjectives", "table", "opposites", "cpage", "Opposites");
        FavAddActivity add = addFrom(opp, 0);
        tap(add, 0);
        // An opposites pair is stored as both words joined by " X " under its clip name, and flags
        // its source row.
        assertEquals("hot X cold", query("select language from favwords where sound=? and cat=?", "hot_cold", "My words"));
        assertEquals("1", query("select flag from opposites where id=1"));
        assertBack(add, OppositeActivity.class, "adjectives", "opposites", "Opposites");

        ConversationActivity talk = start(ConversationActivity.class, "pk", "meeting", "cpage", "Meeting");
        add = addFrom(talk, 1);
        tap(add, 0);
        assertEquals("I am fine, thanks.", query("select language from favwords where sound=? and cat=?", "fine_thanks", "My words"));
        // A conversation line keeps its text, and the way back has no table because the
        // conversation screen was opened without one.
        assertBack(add, ConversationActivity.class, "meeting", null, "Meeting");

        add = addFrom(start(ConversationActivity.class, "pk", "meeting", "cpage", "Meeting"), 0);
        add.findViewById(R.id.cancel).performClick();
        assertBack(add, ConversationActivity.class, "meeting", null, "Meeting");
        // Cancel files nothing. The query is still empty even though the combined "My words" row
        // contains hello_tom, because that row's sound is the whole comma-joined pair.
        assertEquals("", query("select id from favwords where sound='hello_tom'"));

        // With "search" set, cancel goes back to SearchActivity instead of the source screen.
        add = start(FavAddActivity.class, "sound", "dog", "one", "dog", "two", "le chien", "pk", "vocabulary",
                "search", "yes");
        add.findViewById(R.id.cancel).performClick();
        started(add, SearchActivity.class);
    }

    @Test
    public void wordDeletedInPlayFavEditModeAfterConfirmation() {
        PlayFav play = start(PlayFav.class, "code", "My words", "cpage", "Favourites");
        // Outside edit mode the addto icon is hidden; edit mode reuses it as the delete button.
        assertEquals(View.INVISIBLE, row(play, 0).findViewById(R.id.addto).getVisibility());
        play.findViewById(R.id.rm).performClick();
        PlayFav edit = next(play, PlayFav.class);
        assertEquals(play.getString(R.string.doneText), ((Button) edit.findViewById(R.id.rm)).getText());

        View delete = row(edit, 0).findViewById(R.id.addto);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        answer(null);
        // Deleting the first item leaves only the two-clip row, then PlayFav restarts with one
        // item.
        assertEquals("hello_tom,fine_thanks", query("select sound from favwords where cat=?", "My words"));
        PlayFav after = next(edit, PlayFav.class);
        assertEquals(1, list(after).getCount());
    }

    @Test
    public void playAllPlaysEveryClipInOrder() throws Exception {
        PlayFav play = start(PlayFav.class, "code", "My words", "cpage", "Favourites");
        play.findViewById(R.id.button2).performClick();
        List<DataSource> heard = new ArrayList<>();
        // The 2000 rounds only bound the wait; each round gives real time, runs due tasks and
        // moves the clock 100 ms.
        for (int k = 0; k < 2000 && play.plays; k++) {
            Thread.sleep(5);
            idle();
            for (MediaPlayer mp : new MediaPlayer[] {play.mediaPlr1, play.mediaPlr}) {
                // Only a player in the STARTED state counts as heard.
                if (mp != null && shadowOf(mp).getState() == ShadowMediaPlayer.State.STARTED) {
                    // a device throws when a released player is used again
                    shadowOf(mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
                    DataSource s = shadowOf(mp).getDataSource();
                    // A clip is recorded only when it differs from the last one, so a clip seen
                    // across many rounds counts once.
                    if (heard.isEmpty() || !heard.get(heard.size() - 1).equals(s)) {
                        heard.add(s);
                    }
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(Arrays.asList(clip("cat"), clip("hello_tom"), clip("fine_thanks")), heard);
        assertFalse(play.plays);
    }
}
