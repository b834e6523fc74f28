/*
 * Robolectric tests cover the word-list screens: PlayActivity row taps, play-all with and without
 * loop, and the text-size popup, plus OppositeActivity, lesson buttons in WebActivity,
 * IdiomsActivity, VerbActivity and the adapters. Before each test, setUp calls Sounds.install and
 * saves text size 18 under "pgfile"/"pg". Every activity built through open or start is kept in
 * opened so that tearDown can pause, stop and destroy it. Visited rows are checked by reading the
 * flag column straight from the database, and clips are compared as MediaPlayer data-source
 * strings built the same way for raw resources.
 */
package solnorio.levelthree.learnenglish.nu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class WordListTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Controllers for every activity a test built, in build order, so that tearDown can take each
     * one down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        Sounds.install();
        // the home menu stores the default text size on first run
        ctx.getSharedPreferences("pgfile", 0).edit().putInt("pg", 18).commit();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy(); // cancels play-all
    }

    /**
     * Extras are alternating key and value, as in ("pk", "animals", "table", "vocabulary"); the
     * activity is registered for tearDown through start.
     */
    private <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent i = new Intent(ctx, cls);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return start(cls, i);
    }

    private <T extends Activity> T start(Class<T> cls, Intent i) {
        ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * The table name is spliced into the SQL while the id is bound as a parameter. The row must
     * exist, and it reads 1 once visited and 0 before; try-with-resources closes the cursor.
     */
    private int flag(String table, int id) {
        try (Cursor c = new MyDb(ctx).getReadableDatabase()
                .rawQuery("SELECT flag FROM " + table + " WHERE id=?", new String[]{"" + id})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private static String clip(MediaPlayer mp) {
        return shadowOf(mp).getDataSource().toString();
    }

    /**
     * Looks up the raw resource's numeric id and builds the android.resource URI for it, giving a
     * string equal to clip(mp) when the player was given that resource.
     */
    private String clip(String raw) {
        int id = ctx.getResources().getIdentifier(raw, "raw", ctx.getPackageName());
        return DataSource.toDataSource(ctx, Uri.parse("android.resource://" + ctx.getPackageName() + "/" + id))
                .toString();
    }

    /** Steps the clock 100 ms at a time (a clip lasts 300), noting each new clip, while play-all runs. */
    private List<String> clipsHeard(PlayActivity a, int max) throws Exception {
        // At most 300 steps, about 30 simulated seconds. A clip counts only when mediaPlr is a
        // different object from the last one seen, and each 20 ms sleep lets play-all's other
        // thread move on.
        List<String> heard = new ArrayList<>();
        MediaPlayer last = null;
        for (int n = 0; n < 300 && a.plays && heard.size() < max; n++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (a.mediaPlr != null && a.mediaPlr != last) heard.add(clip(last = a.mediaPlr));
            Thread.sleep(20);
        }
        return heard;
    }

    @Test
    public void tappedRowPlaysItsClipAndIsMarkedVisited() {
        // The "all" group of short_forms has two rows. Tapping position 1 must play the "dont"
        // clip and set the flag for id 2 only, leaving id 1 at 0.
        PlayActivity a = open(PlayActivity.class, "pk", "all", "table", "short_forms", "cpage", "Short forms");
        ListView lv = a.findViewById(R.id.listView);
        assertEquals(2, lv.getCount());
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        assertEquals(clip("dont"), clip(a.mediaPlr));
        assertTrue(a.mediaPlr.isPlaying());
        assertEquals(1, flag("short_forms", 2));
        assertEquals(0, flag("short_forms", 1));
    }

    @Test
    public void playAllWalksTheRowsInOrderAndStopsAfterTheLast() throws Exception {
        PlayActivity a = open(PlayActivity.class, "pk", "animals", "table", "vocabulary", "cpage", "Animals");
        a.findViewById(R.id.button2).performClick();
        // The limit of 10 is never reached, so the loop ends when plays turns false after cat, dog
        // and horse.
        List<String> heard = clipsHeard(a, 10);
        assertEquals(Arrays.asList(clip("cat"), clip("dog"), clip("horse")), heard);
        assertFalse(a.plays);
        for (int id = 1; id <= 3; id++) assertEquals(1, flag("vocabulary", id));
        // One more simulated second must not start anything new, so the player still holds the
        // last clip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(clip("horse"), clip(a.mediaPlr));
    }

    @Test
    public void playAllWithLoopStartsAgainAtTheFirstRow() throws Exception {
        PlayActivity a = open(PlayActivity.class, "pk", "colours", "table", "vocabulary", "cpage", "Colours");
        // button3 turns looping on before play-all starts, so two colours play red, blue, red,
        // blue until the helper stops at 4, and plays is still true.
        a.findViewById(R.id.button3).performClick();
        a.findViewById(R.id.button2).performClick();
        assertEquals(Arrays.asList(clip("red"), clip("blue"), clip("red"), clip("blue")), clipsHeard(a, 4));
        assertTrue(a.plays);
        a.findViewById(R.id.button2).performClick();
        assertFalse(a.plays);
    }

    @Test
    public void textSizeFromThePopupRebuildsTheRowsAndIsKept() {
        // The controller is kept here rather than going through open, because the test destroys
        // the activity itself to check what is saved.
        ActivityController<PlayActivity> c = Robolectric.buildActivity(PlayActivity.class,
                new Intent(ctx, PlayActivity.class).putExtra("pk", "adjectives").putExtra("table", "synonyms")
                        .putExtra("cpage", "Adjectives")).setup();
        PlayActivity a = c.get();
        a.findViewById(R.id.button).performClick();
        SeekBar bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.progressBar3);
        // The bar starts at 10 for the stored size 18, and moving it to 30 gives 22 sp.
        assertEquals(10, bar.getProgress());
        bar.setProgress(30);
        // setProgress alone does not run onStopTrackingTouch, so it is called by hand to apply the
        // new size.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        ListView lv = a.findViewById(R.id.listView);
        assertEquals(2, lv.getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        TextView arb = row.findViewById(R.id.arb);
        assertEquals("grand", arb.getText().toString());
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, ctx.getResources().getDisplayMetrics());
        // The rebuilt row must show both its eng and arb texts at 22 sp.
        assertEquals(px, ((TextView) row.findViewById(R.id.eng)).getTextSize(), 0.01);
        assertEquals(px, arb.getTextSize(), 0.01);
        c.pause().stop().destroy();
        // Destroying the activity stores the new size, so pg reads 22.
        assertEquals(22, ctx.getSharedPreferences("pgfile", 0).getInt("pg", 0));
    }

    @Test
    public void oppositesMarkTheRowsOwnIdOnTapAndInPlayAll() throws Exception {
        // "verbs" is the second opposites category: its rows have ids 3 and 4
        OppositeActivity a = open(OppositeActivity.class, "pk", "verbs", "table", "opposites", "cpage", "Verbs");
        ListView lv = a.findViewById(R.id.listView);
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("come X go", ((TextView) row.findViewById(R.id.eng)).getText().toString());
        // Row 1 of this category has id 4, so the tap must flag 4 and not id 2, which is its
        // position plus one.
        lv.performItemClick(row, 1, 1);
        assertEquals(1, flag("opposites", 4));
        assertEquals(0, flag("opposites", 2));
        // Play-all must also flag id 3, this category's other row, while id 1 of the first
        // category stays 0.
        a.findViewById(R.id.button2).performClick();
        for (int n = 0; n < 300 && a.plays; n++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            Thread.sleep(50);
        }
        assertFalse(a.plays);
        assertEquals(1, flag("opposites", 3));
        assertEquals(0, flag("opposites", 1));
    }

    private WebActivity lesson(String pk, String cat) {
        return open(WebActivity.class, "pk", pk, "cpage", "Lesson", "cat", cat);
    }

    @Test
    public void idiomsLessonButtonOpensTheIdiomsList() {
        // The button on the "everyday" idioms lesson opens IdiomsActivity, whose first row joins
        // the idiom and its meaning with " X ".
        WebActivity w = lesson("everyday", "idioms");
        w.findViewById(R.id.button).performClick();
        Intent next = shadowOf(w).getNextStartedActivity();
        assertEquals(IdiomsActivity.class.getName(), next.getComponent().getClassName());
        ListView lv = start(IdiomsActivity.class, next).findViewById(R.id.listView);
        assertEquals(2, lv.getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("a piece of cake X very easy", ((TextView) row.findViewById(R.id.eng)).getText().toString());
    }

    @Test
    public void lessonButtonShowsOnlyWhenTheLessonHasRows() {
        // "articles" has no rows, so its button stays INVISIBLE.
        assertEquals(View.INVISIBLE, lesson("articles", "grammar").findViewById(R.id.button).getVisibility());
        // Each case is pk, cat and the table name, as spelled, that the button must pass on to
        // PlayActivity, which then shows two rows.
        String[][] cases = {{"present_simple", "grammar", "grammar"}, {"vowels", "phonetics", "phonotics"}};
        for (String[] k : cases) {
            WebActivity w = lesson(k[0], k[1]);
            View b = w.findViewById(R.id.button);
            assertEquals(View.VISIBLE, b.getVisibility());
            b.performClick();
            Intent next = shadowOf(w).getNextStartedActivity();
            assertEquals(PlayActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(k[2], next.getStringExtra("table"));
            assertEquals(2, ((ListView) start(PlayActivity.class, next).findViewById(R.id.listView)).getCount());
        }
    }

    private List<String> verbRows(String table, String key) {
        // The "averb" extra picks the verb in the table given as "pk". Each row is then read back
        // as "label: value".
        VerbActivity v = open(VerbActivity.class, "pk", table, "verb", "to", "cpage", "to", "averb", key);
        ListView lv = v.findViewById(R.id.listView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            View r = lv.getAdapter().getView(i, null, lv);
            rows.add(((TextView) r.findViewById(R.id.textView1)).getText() + ": "
                    + ((TextView) r.findViewById(R.id.textView2)).getText());
        }
        return rows;
    }

    @Test
    public void verbShowsItsFormsFromItsTable() {
        // irregular "go" gives five labelled rows ending with its translation, and the regular
        // "walk" gives "walked" as its second row.
        assertEquals(Arrays.asList("Present: go", "Past: went", "Past participle: gone", "-ing form: going",
                "Translation: aller"), verbRows("irr_verbs", "go"));
        assertEquals("Past: walked", verbRows("re_verbs", "walk").get(1));
    }

    @Test
    public void verbRowAddedWithOneTextShowsIt() {
        // An item added with one text shows it in textView1 and leaves textView2 empty.
        VerbAdapter adapter = new VerbAdapter(ctx);
        adapter.addItem("Present");
        View r = adapter.getView(0, null, new ListView(ctx));
        assertEquals("Present", ((TextView) r.findViewById(R.id.textView1)).getText().toString());
        assertEquals("", ((TextView) r.findViewById(R.id.textView2)).getText().toString());
    }

    private static float size(ListView lv) {
        return ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.eng)).getTextSize();
    }

    @Test
    public void rowsHaveTheDefaultTextSizeWhenNoneWasSaved() {
        // With no saved size, rows in PlayActivity, in OppositeActivity and in a new
        // OppositeAdapter must all use 18 sp.
        ctx.getSharedPreferences("pgfile", 0).edit().clear().commit();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, ctx.getResources().getDisplayMetrics());
        assertEquals(px, size(open(PlayActivity.class, "pk", "animals", "table", "vocabulary", "cpage", "Animals")
                .findViewById(R.id.listView)), 0.01);
        ListView lv = open(OppositeActivity.class, "pk", "verbs", "table", "opposites", "cpage", "Verbs")
                .findViewById(R.id.listView);
        assertEquals(px, size(lv), 0.01);
        OppositeAdapter adapter = new OppositeAdapter(ctx);
        adapter.addItem("hot", "chaud", 0, "hot_cold", 1, "cold", "froid");
        lv.setAdapter(adapter);
        assertEquals(px, size(lv), 0.01);
    }
}
