/*
 * Robolectric tests of the results page. Each kind alerts while it has no result; after a quiz is
 * answered through the QuizTest helpers, tapping a result opens a review dialog listing every
 * answer. Edit mode deletes a result together with its stored answers.
 */
package solnorio.levelthree.learnenglish.nu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {
    MyDb db;

    @Before
    public void setUp() {
        Sounds.install();
        db = new MyDb(RuntimeEnvironment.getApplication());
        db.openDataBase();
    }

    /** Opens the results page row for code, which must start ResultActivity. */
    static ResultActivity results(String code, String kind) {
        // The pk extra names the stored kind of result, the same one the finished quiz sends.
        Intent intent = QuizTest.tapRow("results", code);
        assertEquals(kind, intent.getStringExtra("pk"));
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    static ListAdapter reviewOf(ResultActivity result) {
        ((ListView) result.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        return ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
    }

    static int icon(View row) {
        // Gives the resource id the row's icon was loaded from, so tests can compare it with the
        // wrong and correct mipmaps.
        return shadowOf(((ImageView) row.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void resultsPageAlertsForEachKindWithoutResults() {
        // Each result kind has its own empty alert text.
        Object[][] rows = {{"multiple", R.string.no_multiResult}, {"spelling", R.string.no_spellResult},
                {"tts_spelling", R.string.no_tts_words_result}, {"synonyms", R.string.no_synonymResult},
                {"opposites", R.string.no_oppResult}};
        for (Object[] row : rows) {
            assertNull(QuizTest.tapRow("results", (String) row[0]));
            assertEquals(RuntimeEnvironment.getApplication().getString((Integer) row[1]), QuizTest.alertMessage());
        }
    }

    @Test
    public void resultReviewShowsEachAnswer() {
        // Saves one multiple-choice result with the first answer wrong.
        QuizTest.answerMultipleChoice(QuizTest.open(QuestionActivity.class, "choose"));
        ListAdapter review = reviewOf(results("multiple", "one"));
        assertTrue(review instanceof MultiResultReviewAdapter);
        assertEquals(3, review.getCount());
        // the first question was answered wrong, the others right
        assertEquals(R.mipmap.wrong, icon(review.getView(0, null, null)));
        assertEquals(R.mipmap.correct, icon(review.getView(1, null, null)));

        db.updateFav("synonyms", 1, 1);
        db.updateFav("synonyms", 2, 1);
        Question2Activity syn = QuizTest.open(Question2Activity.class, "synonymes");
        // Notes which question comes first, since both the typed answers and the review items
        // depend on the order.
        boolean big = QuizTest.text(syn, R.id.textView56).contains("big");
        QuizTest.type(syn, "wrong");
        QuizTest.type(syn, big ? "glad" : "large");
        review = reviewOf(results("synonyms", "three"));
        assertEquals(2, review.getCount());
        // Each item is the question, the given answer and the right answer, one per line: if big
        // comes first, the wrong answer shows with large as the right one.
        assertEquals(big ? "big\nYour answer: wrong\nRight answer: large" : "happy\nYour answer: wrong\nRight answer: glad",
                review.getItem(0));
        assertEquals(big ? "happy\nYour answer: glad\nRight answer: glad" : "big\nYour answer: large\nRight answer: large",
                review.getItem(1));
    }

    @Test
    public void editModeDeletesAResultWithItsAnswers() {
        // Travel words are present here, so the TTS quiz opens; neither typed answer matches a
        // travel word.
        TtsSpellingTest tts = QuizTest.open(TtsSpellingTest.class, "tts_spelling");
        QuizTest.type(tts, "one");
        QuizTest.type(tts, "two");
        ResultActivity result = results("tts_spelling", "five");
        ListView lv = result.findViewById(R.id.listView);
        // The stored answers are looked up by the kind followed by the row's code.
        String code = "five" + ((resultsAdapter) lv.getAdapter()).getCode(0);
        // Both typed answers were stored for this result.
        assertEquals(2, db.getspellReview(code).getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        // The delete icon stays hidden outside edit mode.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.imageView2).getVisibility());

        // The rm button enters edit mode and its label turns to Done.
        result.findViewById(R.id.rm).performClick();
        assertEquals("Done", QuizTest.text(result, R.id.rm));
        row = lv.getAdapter().getView(0, null, lv);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageView2).getVisibility());
        row.findViewById(R.id.imageView2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets work posted by the confirm button run before the database is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, db.getResults("five").getCount());
        assertEquals(0, db.getspellReview(code).getCount());
        // The test expects the page to finish once the deletion is done.
        assertTrue(result.isFinishing());
    }
}
