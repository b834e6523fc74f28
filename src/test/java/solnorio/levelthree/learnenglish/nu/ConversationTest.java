/*
 * Robolectric tests that drive the conversation screen and its three quiz screens through taps and
 * main-looper time, then check which raw clip each MediaPlayer was built from, which screen each
 * tap starts, and what the results screen shows. open and start launch a screen with the "pk" and
 * "cpage" extras. idle moves the paused looper clock forward so clip completions and delayed steps
 * happen inside a test. sql rewrites bundled rows and must run before the screen that should see
 * the change is opened. ANSWER and CLIPS describe the sample "meeting" quiz. They let the quiz
 * loops work out the expected option and clip from whatever question is on screen. The quiz
 * players ConversationQuiz1.mediaPlr and ConversationQuiz2.mediaPlr are static fields, read
 * straight off the classes.
 */
package solnorio.levelthree.learnenglish.nu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest {
    /**
     * Title passed as "cpage" to every screen opened here; the quiz results screen must show it
     * back in its name field.
     */
    private static final String PAGE = "Meeting a friend";
    /** The 'meeting' sample quiz: question text -> right option, its clip, the question's clip */
    private static final Map<String, String[]> ANSWER = Map.of(
            "Who does she meet?", new String[] {"Tom", "a_tom", "q_who"},
            "How is Tom?", new String[] {"Fine", "a_fine", "q_how"});
    /** question clip -> the clips of the question and of options A to D */
    private static final Map<String, String> CLIPS = Map.of(
            "q_who", "q_who a_tom a_anna a_sam a_lily", "q_how", "q_how a_fine a_sad a_tired a_ill");

    @Before
    public void setUp() {
        Sounds.install();
    }

    /**
     * Returns the activity once setup() has taken it through create, start and resume, for tests
     * that never need to end it.
     */
    private static <T extends Activity> T open(Class<T> cls, String pk, String cpage) {
        return start(cls, pk, cpage).get();
    }

    /**
     * Returns the controller rather than the activity, so a test can destroy the screen and open a
     * new one, as the loop test does to show the text size outlives the screen.
     */
    private static <T extends Activity> ActivityController<T> start(Class<T> cls, String pk, String cpage) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        i.putExtra("pk", pk);
        i.putExtra("cpage", cpage);
        return Robolectric.buildActivity(cls, i).setup();
    }

    /** Changes the bundled rows before a screen opens, e.g. to name a clip that is not there. */
    private static void sql(String sql, Object... args) {
        // Opening and closing once before getWritableDatabase lets MyDb prepare its database
        // first, so the update lands on the rows the screens later read; args fill the ?
        // placeholders in order.
        MyDb db = new MyDb(RuntimeEnvironment.getApplication());
        db.openDataBase().close();
        db.getWritableDatabase().execSQL(sql, args);
        db.close();
    }

    private static void idle(long ms) {
        // Runs every main-looper task due within the next ms of fake time; without it no clip
        // completion or posted step would ever fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int clip(MediaPlayer p) {
        // The raw resource id the shadow records for a player made from a resource, compared
        // against R.raw constants.
        return shadowOf(p).getSourceResId();
    }

    private static String name(MediaPlayer p) {
        // Turns that id into its entry name, e.g. R.raw.fine_thanks gives "fine_thanks", so
        // players can be matched against the names in ANSWER and CLIPS.
        return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(clip(p));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the first row whose text is (right) or is not (!right) the option. */
    private static void tap(Activity a, String option, boolean right) {
        ListView lv = a.findViewById(R.id.listView);
        for (int p = 0; p < lv.getCount(); p++) {
            // With right false this picks the first row that is not the option, e.g. option "A"
            // taps "B", which is how a test gives a wrong answer.
            if (option.equals(lv.getAdapter().getItem(p)) == right) {
                lv.performItemClick(lv.getChildAt(p), p, p);
                // Idling after the click lets the screen's posted work (next question, results
                // screen) finish before the caller asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached when no row qualifies, e.g. an empty option list.
        throw new AssertionError("no option for " + option);
    }

    /**
     * Results screen shared by all three quizzes after the pattern the tests use: question 1
     * answered wrong and question 2 right. That gives 1 correct, 1 wrong, question 1 listed under
     * wrongs and a score of 10 out of 20. textView5 must end in the current year, and the image
     * must come from R.mipmap.yes.
     */
    private static void assertOneWrongOfTwo(Activity q) {
        assertEquals(PAGE, text(q, R.id.name));
        assertEquals("Total quentions: 2", text(q, R.id.textView1));
        assertEquals("Correct answers: 1", text(q, R.id.textView2));
        assertEquals("Wrong answers: 1", text(q, R.id.textView3));
        assertEquals("wrongs:  1,", text(q, R.id.textView4));
        assertTrue(text(q, R.id.textView5).endsWith("/" + Calendar.getInstance().get(Calendar.YEAR)));
        assertEquals("Final score: 10/20", text(q, R.id.tr));
        ImageView image = q.findViewById(R.id.trimage);
        assertEquals(R.mipmap.yes, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void conversationPlaysItsLinesAndOpensKeywordsQuizzesAndFavourites() throws Exception {
        ConversationActivity a = open(ConversationActivity.class, "meeting", PAGE);
        ListView lines = a.findViewById(R.id.listView);
        assertEquals(2, lines.getCount());
        lines.performItemClick(lines.getChildAt(1), 1, 1);
        assertEquals(R.raw.fine_thanks, clip(a.mediaPlr));

        // play all: each line in order, the next when the clip before it ends
        List<Integer> played = new ArrayList<>();
        // Each round sleeps 5 ms of real time and then idles 50 ms of looper time, so every
        // completion and the following start get a chance to run. The 300 rounds only bound the
        // wait, and the distinct clips are kept in the order they were first seen.
        a.findViewById(R.id.button2).performClick();
        for (int n = 0; n < 300 && a.plays; n++) {
            Thread.sleep(5);
            idle(50);
            if (a.mediaPlr != null && !played.contains(clip(a.mediaPlr))) {
                played.add(clip(a.mediaPlr));
            }
        }
        assertEquals(Arrays.asList(R.raw.hello_tom, R.raw.fine_thanks), played);
        assertFalse(a.plays);
        // After play all, the sixth column of every "meeting" conversation row must read 1.
        Cursor c = a.dbhelper.getConversations("meeting");
        while (c.moveToNext()) assertEquals(1, c.getInt(5));

        // The keywords button hands the keyword table and the conversation key to PlayActivity
        // instead of a screen of its own.
        a.findViewById(R.id.qq).performClick();
        Intent keys = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), keys.getComponent().getClassName());
        assertEquals("conversations_keywords", keys.getStringExtra("table"));
        assertEquals("meeting", keys.getStringExtra("pk"));

        View bar = a.findViewById(R.id.cqqbar);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        a.findViewById(R.id.info).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        ListView quizzes = a.findViewById(R.id.listView1);
        // Three quizzes below the header rows; the loop starts at position 1 because it assumes a
        // single header at position 0.
        assertEquals(3, quizzes.getCount() - quizzes.getHeaderViewsCount());
        Class<?>[] kinds = {ConversationQuiz1.class, ConversationQuiz2.class, ConversationQuizActivity.class};
        for (int p = 1; p <= 3; p++) {
            quizzes.performItemClick(quizzes.getChildAt(p), p, p);
            Intent quiz = shadowOf(a).getNextStartedActivity();
            assertEquals(kinds[p - 1].getName(), quiz.getComponent().getClassName());
            assertEquals("meeting", quiz.getStringExtra("pk"));
            assertEquals(PAGE, quiz.getStringExtra("cpage"));
        }
        a.findViewById(R.id.info).performClick();
        // After the clicks above, hide must leave the bar invisible.
        a.findViewById(R.id.hide).performClick();
        assertEquals(View.INVISIBLE, bar.getVisibility());

        // a line's add icon files it in favourites; that screen's way back reopens the conversation
        lines.getChildAt(0).findViewById(R.id.addto).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(FavAddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("conversations", add.getStringExtra("pk"));
        assertEquals("hello_tom", add.getStringExtra("sound"));
        // The conversation screen finishes when it opens the favourites screen, so the only way
        // back is the fresh start the cancel button makes with the same "pk".
        assertTrue(a.isFinishing());
        FavAddActivity fav = Robolectric.buildActivity(FavAddActivity.class, add).setup().get();
        fav.findViewById(R.id.cancel).performClick();
        Intent back = shadowOf(fav).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("meeting", back.getStringExtra("pk"));
    }

    @Test
    public void loopStartsAgainAtTheFirstLineAndTheTextSizeIsKept() throws Exception {
        ActivityController<ConversationActivity> screen = start(ConversationActivity.class, "meeting", PAGE);
        ConversationActivity a = screen.get();
        // button3 switches looping on before play all starts.
        a.findViewById(R.id.button3).performClick();
        a.findViewById(R.id.button2).performClick();
        List<MediaPlayer> players = new ArrayList<>();
        // A new MediaPlayer object is counted each time a clip starts, so the third object shows
        // what follows the last line: hello_tom, the first line, again.
        for (int n = 0; n < 300 && players.size() < 3; n++) {
            Thread.sleep(5);
            idle(50);
            if (a.mediaPlr != null && !players.contains(a.mediaPlr)) {
                players.add(a.mediaPlr);
            }
        }
        assertEquals(R.raw.hello_tom, clip(players.get(2)));
        // Pressing play all a second time stops playback and drops the player.
        a.findViewById(R.id.button2).performClick();
        assertFalse(a.plays);
        assertNull(a.mediaPlr);

        a.findViewById(R.id.button).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        SeekBar bar = popup.findViewById(R.id.progressBar3);
        // Moving the popup's bar to 20 and then releasing it applies that size to the lines.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 20, true);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
        ListView lines = a.findViewById(R.id.listView);
        TextView line = lines.getChildAt(0).findViewById(R.id.eng);
        // getTextSize is in pixels; dividing by scaledDensity gives back the 20 set on the bar.
        assertEquals(20f, line.getTextSize() / a.getResources().getDisplayMetrics().scaledDensity, 0.01);
        // Destroying and reopening shows the size is kept outside the activity and read again on
        // start.
        screen.destroy();
        ConversationActivity again = open(ConversationActivity.class, "meeting", PAGE);
        assertEquals(20, again.tsize);
    }

    @Test
    public void conversationWithoutKeywordsOrQuizSaysSo() {
        // "shop" has no keywords and no quiz, so both buttons show an alert instead of starting
        // anything.
        ConversationActivity a = open(ConversationActivity.class, "shop", "At the shop");
        a.findViewById(R.id.qq).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getText(R.string.no_keywords),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        a.findViewById(R.id.info).performClick();
        assertEquals(a.getText(R.string.no_quizz),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.cqqbar).getVisibility());
    }

    @Test
    public void listeningQuizPlaysQuestionThenEachOptionHighlightedThenScores() {
        ConversationQuiz1 q = open(ConversationQuiz1.class, "meeting", PAGE);
        ListView lv = q.findViewById(R.id.listView);
        for (int question = 1; question <= 2; question++) {
            assertEquals("Q " + question, text(q, R.id.textView));
            // The first clip heard names the question, and CLIPS turns it into the five clips
            // expected in order, e.g. "q_who" gives q_who, a_tom, a_anna, a_sam, a_lily.
            String[] clips = CLIPS.get(name(ConversationQuiz1.mediaPlr)).split(" ");
            for (int k = 0; k < clips.length; k++) {
                assertEquals(clips[k], name(ConversationQuiz1.mediaPlr));
                if (k > 0) {
                    // While option k plays, the row before it in the list (index k - 1) shows its
                    // volume icon.
                    assertEquals(View.VISIBLE, lv.getChildAt(k - 1).findViewById(R.id.vol).getVisibility());
                }
                // Waits the clip length plus 50 ms so the next clip in the sequence has started.
                idle(Sounds.LENGTH_MS + 50);
            }
            // the right answer is option A of each sample question, one answer wrong
            tap(q, "A", question == 2);
        }
        assertOneWrongOfTwo(q);
    }

    @Test
    public void listeningQuizRefusesAnAnswerBeforeTheLastOptionIsHeard() {
        ConversationQuiz1 q = open(ConversationQuiz1.class, "meeting", PAGE);
        // A tap while the question clip is still playing is refused with a toast.
        tap(q, "A", true);
        assertEquals(q.getText(R.string.please_listen_all), ShadowToast.getTextOfLatestToast());
        // Four waits cover the question, A, B and C; D is still playing, so the next tap must be
        // refused too.
        idle(4 * (Sounds.LENGTH_MS + 50));
        // Clearing the toasts makes sure the check below sees a new toast, not the first one.
        ShadowToast.reset();
        tap(q, "A", true);
        assertEquals(q.getText(R.string.please_listen_all), ShadowToast.getTextOfLatestToast());
        assertEquals("Q 1", text(q, R.id.textView));
        // One more wait finishes D, and the same tap now moves on to question 2.
        idle(Sounds.LENGTH_MS + 50);
        tap(q, "A", true);
        assertEquals("Q 2", text(q, R.id.textView));
    }

    @Test
    public void textQuizPlaysTheQuestionOnRequestAndScoresByOptionText() {
        ConversationQuiz2 q = open(ConversationQuiz2.class, "meeting", PAGE);
        for (int question = 1; question <= 2; question++) {
            // The question text on screen picks the expected answer, its clip and the question
            // clip from ANSWER.
            String[] right = ANSWER.get(text(q, R.id.textView));
            q.findViewById(R.id.qvol).performClick();
            // qvol plays the question clip on request; this quiz does not play it unasked.
            assertEquals(right[2], name(ConversationQuiz2.mediaPlr));
            tap(q, right[0], question == 2);
        }
        assertOneWrongOfTwo(q);
    }

    @Test
    public void bothQuizPlaysEachOptionsOwnClipAndScores() {
        ConversationQuizActivity q = open(ConversationQuizActivity.class, "meeting", PAGE);
        ListView lv = q.findViewById(R.id.listView);
        for (int question = 1; question <= 2; question++) {
            String[] right = ANSWER.get(text(q, R.id.textView));
            for (int p = 0; p < lv.getCount(); p++) {
                if (right[0].equals(lv.getAdapter().getItem(p))) {
                    // Tapping a row's imageView1 plays that option's own clip on the adapter's
                    // player.
                    lv.getChildAt(p).findViewById(R.id.imageView1).performClick();
                    assertEquals(right[1], name(q.mAdapter.mediaPlr));
                }
            }
            tap(q, right[0], question == 2);
        }
        assertOneWrongOfTwo(q);
    }

    @Test
    public void playAllGoesOnPastALineWhoseClipIsMissing() throws Exception {
        // Points the how_much line at "gone", a name with no raw clip, before the shop screen
        // loads its rows.
        sql("update conversations set sound=? where sound=?", "gone", "how_much");
        ConversationActivity a = open(ConversationActivity.class, "shop", "At the shop");
        a.findViewById(R.id.button2).performClick();
        for (int n = 0; n < 300 && a.plays; n++) {
            Thread.sleep(5);
            idle(50);
        }
        assertFalse(a.plays);
        // Play all still reaches the end, with the last line's clip in the player and plays
        // cleared.
        assertEquals(R.raw.five_pounds, clip(a.mediaPlr));
    }

    @Test
    public void listeningQuizCanBeAnsweredAfterAReplayOrAMissingLastClip() {
        ConversationQuiz1 q = open(ConversationQuiz1.class, "meeting", PAGE);
        // Replaying the question with qvol restarts the sequence; five waits (question and A to D)
        // then let the answer through.
        q.findViewById(R.id.qvol).performClick();
        idle(5 * (Sounds.LENGTH_MS + 50));
        tap(q, "A", true);
        assertEquals("Q 2", text(q, R.id.textView));

        // Runs after the first screen, so only the reopened quiz sees every dsound set to a
        // missing clip; it must still accept an answer after five waits.
        sql("update conversations_quiz set dsound=?", "gone");
        q = open(ConversationQuiz1.class, "meeting", PAGE);
        idle(5 * (Sounds.LENGTH_MS + 50));
        tap(q, "A", true);
        assertEquals("Q 2", text(q, R.id.textView));
    }

    @Test
    public void quizzesOfAConversationWithoutQuestionsOpenEmpty() {
        for (Class<? extends Activity> cls : Arrays.asList(
                ConversationQuiz1.class, ConversationQuiz2.class, ConversationQuizActivity.class)) {
            Activity q = open(cls, "shop", "At the shop");
            // The shop conversation has no questions, so each quiz screen must open with an empty
            // list.
            assertEquals(0, ((ListView) q.findViewById(R.id.listView)).getCount());
        }
    }
}
