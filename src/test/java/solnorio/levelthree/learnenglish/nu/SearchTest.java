/*
 * One Robolectric flow through search. A prefix search matches rows in several tables, clicking a
 * match plays its clip, and its add button opens FavAddActivity with that row's fields. Filing it
 * appends a row to the chosen list and returns to SearchActivity, which comes back with the same
 * query and results. A fresh home Intent then opens an empty search.
 */
package solnorio.levelthree.learnenglish.nu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        Sounds.install();
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void prefixFoundInSeveralTablesPlaysAndIsFiledThenSearchComesBack() {
        // The same Intent is reused at the end to open a fresh search.
        Intent home = new Intent().putExtra("cpage", "Search").putExtra("showsearch", "no");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, home).setup().get();
        ((EditText) search.findViewById(R.id.searchText)).setText("h");
        search.findViewById(R.id.searchButton).performClick();

        ListView list = search.findViewById(R.id.listView);
        // vocabulary, phrases, two conversations, keyword, opposite, synonym
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("horse", text(list, 0, R.id.eng));
        assertEquals("le cheval", text(list, 0, R.id.arb));
        assertEquals("Hello Tom, how are you?", text(list, 3, R.id.eng));
        assertEquals("hello", text(list, 4, R.id.eng));
        // Opposites show as English and French pairs joined by X, synonyms as a pair joined by =.
        assertEquals("hot X cold", text(list, 5, R.id.eng));
        assertEquals("chaud X froid", text(list, 5, R.id.arb));
        assertEquals("happy = glad", text(list, 6, R.id.eng));

        // Clicking a row starts its clip; for the opposite pair that is R.raw.hot_cold.
        list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
        ShadowMediaPlayer player = shadowOf(search.mediaPlr);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // The clip is loaded by an android.resource URI made from the package name and the
        // resource id.
        assertEquals(DataSource.toDataSource(search, Uri.parse("android.resource://"
                + search.getPackageName() + "/" + R.raw.hot_cold)), player.getDataSource());

        list.getAdapter().getView(5, null, list).findViewById(R.id.addto).performClick();
        Intent add = shadowOf(search).getNextStartedActivity();
        assertEquals(FavAddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("hot_cold", add.getStringExtra("sound"));
        assertEquals("hot X cold", add.getStringExtra("one"));
        assertEquals("chaud X froid", add.getStringExtra("two"));
        assertEquals("opposites", add.getStringExtra("pk"));
        // The id is the row's id in its table; the default 0 would show that it was missing.
        assertEquals(1, add.getIntExtra("id", 0));
        // The search extra set to yes is what makes FavAddActivity return to search afterwards.
        assertEquals("yes", add.getStringExtra("search"));
        // Search finishes on leaving, so coming back rebuilds it from the returned Intent.
        assertTrue(search.isFinishing());

        FavAddActivity fav = Robolectric.buildActivity(FavAddActivity.class, add).setup().get();
        ListView lists = fav.findViewById(R.id.listView);
        assertEquals("My words", lists.getAdapter().getItem(0));
        // Tapping a list name files the word into that list.
        lists.performItemClick(lists.getAdapter().getView(0, null, lists), 0, 0);
        Cursor filed = fav.dbhelper.getFav("My words");
        // the list held two words
        assertEquals(3, filed.getCount());
        filed.moveToLast();
        // Column 2 holds the filed text and column 5 the table it came from.
        assertEquals("hot X cold", filed.getString(2));
        assertEquals("opposites", filed.getString(5));

        Intent back = shadowOf(fav).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), back.getComponent().getClassName());
        // The returned Intent brings back the title, the query and all seven results.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class, back).setup().get();
        assertEquals("Search", ((TextView) again.findViewById(R.id.abarT)).getText().toString());
        assertEquals("h", ((EditText) again.findViewById(R.id.searchText)).getText().toString());
        assertEquals(7, ((ListView) again.findViewById(R.id.listView)).getAdapter().getCount());

        // the home key starts a new, empty search
        SearchActivity fresh = Robolectric.buildActivity(SearchActivity.class, home).setup().get();
        assertEquals("", ((EditText) fresh.findViewById(R.id.searchText)).getText().toString());
        // No search has run, so no adapter is set.
        assertEquals(null, ((ListView) fresh.findViewById(R.id.listView)).getAdapter());
    }
}
