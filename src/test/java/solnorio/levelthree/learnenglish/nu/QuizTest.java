/*
 * Robolectric tests that drive each quiz as a user would and check what it saves. tapRow builds
 * SecondActivity for a page, clicks the row for a code and returns the Intent it started. open
 * checks that this Intent targets the expected quiz and launches it. type enters an answer and
 * presses next, and assertSaved follows the finished quiz into ResultActivity to check its single
 * result row. ResultTest reuses these helpers.
 */
package solnorio.levelthree.learnenglish.nu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    MyDb db;

    @Before
    public void setUp() {
        // Gives clips a length so MediaPlayer.create answers inside the quizzes.
        Sounds.install();
        db = new MyDb(RuntimeEnvironment.getApplication());
        // Opening copies the bundled database, so every test starts from its rows.
        db.openDataBase();
    }

    /** Taps the row with code on the page (quiz, results); returns the Intent it started, or null. */
    static Intent tapRow(String page, String code) {
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class,
                new Intent().putExtra("pk", page).putExtra("cpage", page)).setup().get();
        ListView lv = second.findViewById(R.id.listView);
        // The code must be in SecondActivity.tosend; otherwise indexOf returns -1 and getView
        // would be asked for row -1.
        int row = Arrays.asList(SecondActivity.tosend).indexOf(code);
        // Clicks the view the adapter returns rather than going through the ListView's item click.
        lv.getAdapter().getView(row, null, lv).performClick();
        // Null when the page started nothing, as when it showed an alert instead.
        return shadowOf(second).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> quiz, String code) {
        Intent intent = tapRow("quiz", code);
        assertEquals(quiz.getName(), intent.getComponent().getClassName());
        // Launches the quiz with the same Intent, so its extras reach the quiz.
        return Robolectric.buildActivity(quiz, intent).setup().get();
    }

    static void type(Activity quiz, String answer) {
        ((EditText) quiz.findViewById(R.id.editText)).setText(answer);
        quiz.findViewById(R.id.next).performClick();
    }

    /** The result the finished quiz opened: one row of kind, with one wrong answer. */
    static void assertSaved(Activity quiz, String kind, String label, int correct) {
        Intent intent = shadowOf(quiz).getNextStartedActivity();
        assertEquals(kind, intent.getStringExtra("pk"));
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        ListView lv = result.findViewById(R.id.listView);
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        // Integer division: with 2 correct and 1 wrong the score is 200 / 3 = 66, and with 1
        // correct it is 100 / 2 = 50.
        String[] want = {label + " 1", "Correct Answers : " + correct, "Wrong Answers : 1",
                "Score : " + correct * 100 / (correct + 1)};
        int[] ids = {R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(want[i], ((TextView) row.findViewById(ids[i])).getText().toString());
        }
    }

    /** Answers the multiple-choice quiz: the first question wrong, the others right. */
    static void answerMultipleChoice(QuestionActivity quiz) {
        Map<String, String> key = Map.of("She ___ to school every day.", "goes",
                "I have ___ apple.", "an", "They ___ football yesterday.", "played");
        RadioGroup group = quiz.findViewById(R.id.radioGroup);
        for (int q = 0; q < 3; q++) {
            // The question text is read from the screen, so the right answer is found whatever
            // order the quiz asks in.
            String right = key.get(text(quiz, R.id.textView56));
            for (int i = 0; i < 4; i++) {
                RadioButton option = (RadioButton) group.getChildAt(i);
                // Clicks a wrong option on the first question and the right one afterwards: at q 0
                // a matching option gives true != true, which is false, so it is skipped.
                if (option.getText().toString().equals(right) != (q == 0)) {
                    option.performClick();
                    break;
                }
            }
            // Next is pressed once per question, three times in all.
            quiz.findViewById(R.id.next).performClick();
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String alertMessage() {
        // Throws if no dialog has been shown, so callers use it only after an alert is expected.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void quizPageAlertsWhenThereIsNothingToAsk() {
        // Removes the travel words so the TTS quiz has none; the other kinds have no rows marked
        // visited yet.
        db.deleteTmenu("travel");
        Object[][] rows = {{"spelling", R.string.no_spellings}, {"tts_spelling", R.string.no_tts_words},
                {"synonymes", R.string.no_synonyms}, {"opposites", R.string.no_opposite}};
        for (Object[] row : rows) {
            // Each kind must show its own alert and start no quiz.
            assertNull(tapRow("quiz", (String) row[0]));
            assertEquals(RuntimeEnvironment.getApplication().getString((Integer) row[1]), alertMessage());
        }
    }

    @Test
    public void multipleChoiceRefusesNoChoiceThenSavesResult() {
        QuestionActivity quiz = open(QuestionActivity.class, "choose");
        // Pressing next with no option chosen must not advance, so the counter still reads 1/3.
        quiz.findViewById(R.id.next).performClick();
        assertEquals("Please enter your answer", ShadowToast.getTextOfLatestToast());
        assertEquals("1/3", text(quiz, R.id.textView4));

        answerMultipleChoice(quiz);
        // The first answer was wrong and the other two right, so the result shows 2 correct and a
        // score of 66.
        assertSaved(quiz, "one", "Multiple choice Test", 2);
    }

    @Test
    public void spellingQuizzesRefuseEmptyAnswerThenSaveResults() {
        // Marking two vocabulary rows gives the spelling quiz two questions, as the 1/2 counter
        // shows.
        db.updateFav("vocabulary", 1, 1);
        db.updateFav("vocabulary", 2, 1);
        Question1Activity spell = open(Question1Activity.class, "spelling");
        assertEquals(spell.getString(R.string.lessspell_fortest), alertMessage());
        type(spell, "  ");
        assertEquals("Please enter your answer", ShadowToast.getTextOfLatestToast());
        // An answer of only spaces is refused like an empty one, and the counter does not move.
        assertEquals("1/2", text(spell, R.id.textView4));
        type(spell, "wrong");
        // the clip of the second word is named after it (cat, dog)
        type(spell, spell.getResources().getResourceEntryName(shadowOf(spell.mediaPlr).getSourceResId()));
        assertSaved(spell, "two", "Spelling test", 1);

        // Both English locales are made available so the test can check which one the quiz picks
        // for the word it speaks.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en", "US"));
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en", "GB"));
        TtsSpellingTest tts = open(TtsSpellingTest.class, "tts_spelling");
        ShadowTextToSpeech voice = shadowOf(tts.tts);
        // The shadow does not call the init listener by itself, so it is triggered here; a
        // successful init makes the quiz speak the first word.
        voice.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        String first = voice.getLastSpokenText();
        // The locale follows the word: ticket is spoken with en-US, the other word with en-GB.
        assertEquals(first.equals("ticket") ? new Locale("en", "US") : new Locale("en", "GB"),
                voice.getCurrentLanguage());
        voice.clearLastSpokenText();
        // The button repeats the current word, so the same text is spoken again after it was
        // cleared.
        tts.findViewById(R.id.button).performClick();
        assertEquals(first, voice.getLastSpokenText());
        assertEquals("2", text(tts, R.id.textView3));
        type(tts, "wrong");
        String second = voice.getLastSpokenText();
        // After an answer the quiz moves on and speaks the other of the two travel words.
        assertEquals(first.equals("ticket") ? "train" : "ticket", second);
        type(tts, second);
        assertSaved(tts, "five", "TTS Spelling Test", 1);
    }

    @Test
    public void synonymAndOppositeQuizzesRefuseEmptyAnswerThenSaveResults() {
        db.updateFav("synonyms", 1, 1);
        db.updateFav("synonyms", 2, 1);
        Question2Activity syn = open(Question2Activity.class, "synonymes");
        type(syn, "");
        assertEquals("Please enter your answer", ShadowToast.getTextOfLatestToast());
        type(syn, "wrong");
        // The second question decides the right answer: big takes large, happy takes glad.
        type(syn, text(syn, R.id.textView56).contains("big") ? "large" : "glad");
        assertSaved(syn, "three", "Synonym Test", 1);

        db.updateFav("opposites", 1, 1);
        db.updateFav("opposites", 2, 1);
        Question3Activity opp = open(Question3Activity.class, "opposites");
        type(opp, " ");
        assertEquals("Please enter your answer", ShadowToast.getTextOfLatestToast());
        type(opp, "wrong");
        // The second question is either hot, answered cold, or the other pair, answered small.
        type(opp, text(opp, R.id.textView56).contains("hot") ? "cold" : "small");
        assertSaved(opp, "four", "Opposite Test", 1);
    }
}
