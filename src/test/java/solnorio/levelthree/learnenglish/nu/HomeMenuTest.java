package solnorio.levelthree.learnenglish.nu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    @Before
    public void setUp() {
        Sounds.install();
    }

    private static int cview() {
        // Read straight from the preferences file, defaulting to 0 when no value has been written
        // yet.
        return RuntimeEnvironment.getApplication().getSharedPreferences("pgfile", Context.MODE_PRIVATE).getInt("cview", 0);
    }

    private static void setCview(int v) {
        // commit writes at once, so a screen built right after sees the value.
        RuntimeEnvironment.getApplication().getSharedPreferences("pgfile", Context.MODE_PRIVATE).edit().putInt("cview", v).commit();
    }

    /** Taps the row at position (a list or a grid) and returns what it started. */
    private static Intent tap(Activity a, AbsListView lv, int position) {
        View row = lv.getAdapter().getView(position, null, lv);
        lv.performItemClick(row, position, position);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Position of the list row with this key: separators sit at every fourth position. */
    private static int listPos(ListView lv, String key) {
        CustomAdapter ad = (CustomAdapter) lv.getAdapter();
        // Throws if no row has the key, so a missing entry fails with its name.
        for (int i = 0; i < ad.getCount(); i++)
            if (ad.getPk(i).equals(key)) return i;
        throw new AssertionError(key);
    }

    private static void assertOpens(Class<?> screen, Intent i) {
        assertEquals(screen.getName(), i.getComponent().getClassName());
    }

    @Test
    public void listRowsOpenTheScreenOfTheirKey() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView lv = main.findViewById(R.id.listView);
        // With the spacing rule above, "phonetics" is the first row after the separator at 4, and
        // the separator itself starts nothing.
        assertEquals(5, listPos(lv, "phonetics"));
        assertNull(tap(main, lv, 4));
        // "usingapp" also starts nothing on tap.
        assertNull(tap(main, lv, listPos(lv, "usingapp")));

        Intent i = tap(main, lv, listPos(lv, "vocabulary"));
        assertOpens(SecondActivity.class, i);
        assertEquals("vocabulary", i.getStringExtra("pk"));
        assertEquals("Vocabulary", i.getStringExtra("cpage"));
        // The row passes its icon as an int resource extra along with its key and title.
        assertEquals(R.mipmap.vocabulary, i.getIntExtra("imagename", 0));

        i = tap(main, lv, listPos(lv, "shortcut"));
        assertOpens(PlayActivity.class, i);
        assertEquals("all", i.getStringExtra("pk"));
        assertEquals("short_forms", i.getStringExtra("table"));

        i = tap(main, lv, listPos(lv, "playlists"));
        assertOpens(FavActivity.class, i);
        // The playlists row opens the favourites list with "remove" set to "n".
        assertEquals("n", i.getStringExtra("remove"));
        assertOpens(SearchActivity.class, tap(main, lv, listPos(lv, "search")));
        assertOpens(tspeechUpdate.class, tap(main, lv, listPos(lv, "texttospeech")));
        assertOpens(TspeechMenuActivity.class, tap(main, lv, listPos(lv, "texttospeech_playlists")));
        assertOpens(SiteActivity.class, tap(main, lv, listPos(lv, "site")));
        i = tap(main, lv, listPos(lv, "copyright"));
        assertOpens(CopyRights.class, i);
        assertEquals("Copyrights", i.getStringExtra("cpage"));
    }

    @Test
    public void gridShowsColouredCellsAndDispatches() {
        // Setting 1 first keeps FirstActivity on screen; otherwise it would hand over to the list.
        setCview(1);
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertNull(shadowOf(first).getNextStartedActivity());
        GridView grid = first.findViewById(R.id.grid);
        // The grid has 24 cells.
        assertEquals(24, grid.getAdapter().getCount());

        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("Phrases", ((TextView) cell.findViewById(R.id.grid_text)).getText().toString());
        // Cell 1 is drawn from its own colour, label and icon.
        assertEquals(0xff993399, ((ColorDrawable) cell.getBackground()).getColor());
        ImageView icon = cell.findViewById(R.id.grid_image);
        assertEquals(R.mipmap.phrases, shadowOf(icon.getDrawable()).getCreatedFromResId());

        Intent i = tap(first, grid, 1);
        assertOpens(SecondActivity.class, i);
        assertEquals("phrases", i.getStringExtra("pk"));
        assertEquals("Phrases", i.getStringExtra("cpage"));
        // Cell 8 goes straight to PlayActivity with the short-form table, like the list's
        // "shortcut" row.
        i = tap(first, grid, 8);
        assertOpens(PlayActivity.class, i);
        assertEquals("short_forms", i.getStringExtra("table"));
        assertOpens(SiteActivity.class, tap(first, grid, 18));
        // Cell 18 opens the site screen and cell 19 starts nothing.
        assertNull(tap(first, grid, 19));
    }

    @Test
    public void flipBothWaysIsRemembered() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A first start of the list writes 2 on its own.
        assertEquals(2, cview());
        main.findViewById(R.id.button).performClick();
        assertEquals(1, cview());
        assertOpens(FirstActivity.class, shadowOf(main).getNextStartedActivity());
        // The flip button writes the other value, starts the other screen and finishes this one.
        assertTrue(main.isFinishing());
        // the next start of the list goes on to the grid
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertOpens(FirstActivity.class, shadowOf(again).getNextStartedActivity());

        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // With "cview" at 1 the grid stays.
        assertNull(shadowOf(first).getNextStartedActivity());
        first.findViewById(R.id.button).performClick();
        assertEquals(2, cview());
        assertOpens(MainActivity.class, shadowOf(first).getNextStartedActivity());
        assertTrue(first.isFinishing());
        FirstActivity grid = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // Once 2 is stored again, a new grid hands straight over to the list.
        assertOpens(MainActivity.class, shadowOf(grid).getNextStartedActivity());
    }

    private static SecondActivity submenu(String pk, String title) {
        // Gives SecondActivity the extras a home-menu row would pass.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class)
                .putExtra("pk", pk).putExtra("cpage", title).putExtra("imagename", R.mipmap.vocabulary);
        return Robolectric.buildActivity(SecondActivity.class, in).setup().get();
    }

    private static Intent tapRow(SecondActivity s, int position) {
        ListView lv = s.findViewById(R.id.listView);
        // Clicks the row view itself, which starts the next screen, and reads the application's
        // queue of started Intents.
        lv.getAdapter().getView(position, null, lv).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void submenuCountsItemsAndOpensThePageScreen() {
        SecondActivity s = submenu("vocabulary", "Vocabulary");
        assertEquals("Vocabulary", ((TextView) s.findViewById(R.id.abarT)).getText().toString());
        ListView lv = s.findViewById(R.id.listView);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("Animals", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
        // Each row counts its items: 3 for Animals and 2 for the row below it.
        assertEquals("3", ((TextView) row.findViewById(R.id.textView2)).getText().toString());
        assertEquals("2", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.textView2)).getText().toString());
        Intent i = tapRow(s, 0);
        assertOpens(PlayActivity.class, i);
        assertEquals("animals", i.getStringExtra("pk"));
        assertEquals("vocabulary", i.getStringExtra("table"));
        assertEquals("Animals", i.getStringExtra("cpage"));
    }

    @Test
    public void submenuPageKindsOpenTheirScreens() {
        SecondActivity s = submenu("opposites", "Opposites");
        Intent i = tapRow(s, 1);
        assertOpens(OppositeActivity.class, i);
        assertEquals("verbs", i.getStringExtra("pk"));
        assertEquals("opposites", i.getStringExtra("table"));

        s = submenu("grammar", "Grammar");
        ListView lv = s.findViewById(R.id.listView);
        // Grammar rows have no count view.
        assertNull(lv.getAdapter().getView(0, null, lv).findViewById(R.id.textView2));
        i = tapRow(s, 0);
        assertOpens(WebActivity.class, i);
        assertEquals("present_simple", i.getStringExtra("pk"));
        assertEquals("grammar", i.getStringExtra("cat"));
        // Row 2 of grammar opens the site screen titled "More lessons" instead of a web lesson.
        i = tapRow(s, 2);
        assertOpens(SiteActivity.class, i);
        assertEquals("More lessons", i.getStringExtra("cpage"));

        i = tapRow(submenu("conversations", "Conversations"), 0);
        assertOpens(ConversationActivity.class, i);
        assertEquals("meeting", i.getStringExtra("pk"));

        s = submenu("irr_verbs", "Irregular verbs");
        lv = s.findViewById(R.id.listView);
        // The row shows "to go", but the Intent carries the bare verb "go" as "averb".
        assertEquals("to go", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.textView1)).getText().toString());
        i = tapRow(s, 0);
        assertOpens(VerbActivity.class, i);
        assertEquals("irr_verbs", i.getStringExtra("pk"));
        assertEquals("go", i.getStringExtra("averb"));

        i = tapRow(submenu("quiz", "Quizzes"), 0);
        assertOpens(QuestionActivity.class, i);
        assertEquals("quiz", i.getStringExtra("pk"));

        // no saved result yet: an alert instead of the results screen
        assertNull(tapRow(submenu("results", "Results"), 0));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getText(R.string.no_multiResult).toString(),
                shadowOf(alert).getMessage().toString());
    }

    @Test
    public void copyrightButtonPlaysTheCopyrightClip() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CopyRights.class).putExtra("cpage", "Copyrights");
        CopyRights c = Robolectric.buildActivity(CopyRights.class, in).setup().get();
        assertEquals("Copyrights", ((TextView) c.findViewById(R.id.abarT)).getText().toString());
        c.findViewById(R.id.button).performClick();
        MediaPlayer mp = c.mediaPlr;
        assertTrue(mp.isPlaying());
        assertEquals(R.raw.mawuoodacademycopyright, shadowOf(mp).getSourceResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Sounds.LENGTH_MS + 100));
        // Once a clip length plus 100 ms has passed, mflag is back to 0.
        assertEquals(0, c.mflag);
    }

    @Test
    public void siteScreenLoadsTheLessonsAddress() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SiteActivity.class).putExtra("cpage", "More lessons");
        SiteActivity site = Robolectric.buildActivity(SiteActivity.class, in).setup().get();
        assertEquals("More lessons", ((TextView) site.findViewById(R.id.abarT)).getText().toString());
        WebView wv = site.findViewById(R.id.webView);
        // The web view loads the address held in R.string.site_url, and the screen hides its
        // button.
        assertEquals(site.getString(R.string.site_url), shadowOf(wv).getLastLoadedUrl());
        assertEquals(View.GONE, site.findViewById(R.id.button).getVisibility());
    }

    @Test
    public void storeLinkSendsMarketIntentOrToastsWhenNoneAnswers() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView lv = main.findViewById(R.id.listView);
        Intent i = tap(main, lv, listPos(lv, "buy"));
        // "buy" sends a view Intent with a market details URI for this app's own package, and no
        // failure toast appears.
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(Uri.parse("market://details?id=" + main.getPackageName()), i.getData());
        assertFalse(ShadowToast.showedToast(" Could not open Android market, please install the market app."));

        // From here a start with no activity to handle it fails, so "rate" starts nothing and
        // shows the toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(tap(main, lv, listPos(lv, "rate")));
        assertEquals(" Could not open Android market, please install the market app.", ShadowToast.getTextOfLatestToast());
    }
}
