/*
 * Builds the search results and plays the sound of a tapped row. One MyDb is opened in onCreate,
 * kept for the activity's whole life for repeated searches, and closed in onDestroy. search
 * replaces the adapter with one filled by seven queries in a fixed order, so results come grouped
 * by table: vocabulary first and synonyms last. PlaySound and stopPlay share mediaPlr, and any
 * clip still playing is stopped and released before the next one starts.
 */
package solnorio.levelthree.learnenglish.nu;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Finds the words, phrases, conversations, keywords, opposites, idioms and synonyms that begin
 * with the typed text. FavAddActivity comes back here with no extras, so the title and the last
 * search are kept in static fields.
 */
public class SearchActivity extends Activity {
	/**
	 * Being static, both fields outlive this activity instance. word changes only in search and is
	 * cleared only by the showsearch "no" path. cpage is overwritten only when an extra is
	 * present.
	 */
	static String word = "", cpage;
	MyDb dbhelper;
	ListView lv;
	EditText et;
	SearchAdapter mAdapter;
	MediaPlayer mediaPlr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.search);
		if (Variables.test_ad) {
			AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice(getText(R.string.device_id).toString())
					.build();
			mAdView.loadAd(adRequest);
		} else {
			AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		}

		Intent intent = getIntent();
		// When there is no cpage extra, as on the return from FavAddActivity, the previous title
		// is kept.
		if (intent.getStringExtra("cpage") != null) {
			cpage = intent.getStringExtra("cpage");
		}
		TextView abar_text = (TextView) findViewById(R.id.abarT);
		abar_text.setText(cpage);

		// The helper stays open so each call to search can query it; onDestroy closes it.
		dbhelper = new MyDb(this);
		dbhelper.openDataBase();
		et = (EditText) findViewById(R.id.searchText);
		lv = (ListView) findViewById(R.id.listView);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter's getItem gives the row's sound name, so the tap plays that row's
				// clip.
				PlaySound(mAdapter.getItem(position));
			}
		});

		// The home menu sends showsearch "no" and starts empty; the way back from
		// FavAddActivity shows the last search again.
		if ("no".equalsIgnoreCase(intent.getStringExtra("showsearch"))) {
			word = "";
		} else {
			et.setText(word);
			// The View argument is not read by search, so null is enough to rerun the last search.
			search(null);
		}
	}

	public void search(View v) {
		// Stored in the static word so that a later return without extras can restore the query.
		word = et.getText().toString();
		// A fresh adapter on each search drops the previous results instead of appending to them.
		mAdapter = new SearchAdapter(this);
		// For the first four tables, column 0 is the id, 1 the sound name, and 2 and 3 the text
		// and its translation.
		Cursor c = dbhelper.searchVocabulary(word);
		while (c.moveToNext()) {
			mAdapter.addItem(c.getString(2), c.getString(3), c.getString(1), "vocabulary", c.getInt(0));
		}
		c = dbhelper.searchPhrases(word);
		while (c.moveToNext()) {
			mAdapter.addItem(c.getString(2), c.getString(3), c.getString(1), "phrases", c.getInt(0));
		}
		c = dbhelper.searchConversation(word);
		while (c.moveToNext()) {
			mAdapter.addItem(c.getString(2), c.getString(3), c.getString(1), "conversations", c.getInt(0));
		}
		c = dbhelper.searchConversationKey(word);
		while (c.moveToNext()) {
			mAdapter.addItem(c.getString(2), c.getString(3), c.getString(1), "conversations_keywords", c.getInt(0));
		}
		// Opposites and idioms join two columns on each side with " X ": columns 2 and 3 give the
		// text, 4 and 5 the translation.
		c = dbhelper.searchOposite(word);
		while (c.moveToNext()) {
			mAdapter.addItem(c.getString(2) + " X " + c.getString(3), c.getString(4) + " X " + c.getString(5),
					c.getString(1), "opposites", c.getInt(0));
		}
		c = dbhelper.searchIdioms(word);
		while (c.moveToNext()) {
			mAdapter.addItem(c.getString(2) + " X " + c.getString(3), c.getString(4) + " X " + c.getString(5),
					c.getString(1), "idioms", c.getInt(0));
		}
		// Synonyms join columns 2 and 3 with " = " and take the translation from column 4 alone.
		c = dbhelper.searchSynonym(word);
		while (c.moveToNext()) {
			mAdapter.addItem(c.getString(2) + " = " + c.getString(3), c.getString(4), c.getString(1), "synonyms",
					c.getInt(0));
		}
		lv.setAdapter(mAdapter);
	}

	/**
	 * Plays the raw clip of that name, or the default clip a1 when there is none.
	 */
	public void PlaySound(String filename) {
		// Stopping first keeps two clips from overlapping and releases the previous player.
		stopPlay();
		// getIdentifier returns 0 when no raw resource has that name, which triggers the fallback
		// to a1.
		int id = getResources().getIdentifier(filename, "raw", getPackageName());
		if (id == 0) {
			id = getResources().getIdentifier("a1", "raw", getPackageName());
		}
		mediaPlr = MediaPlayer.create(this, id);
		mediaPlr.start();
	}

	public void stopPlay() {
		if (mediaPlr != null) {
			mediaPlr.stop();
			mediaPlr.release();
			// Setting the field to null makes a second stopPlay call do nothing.
			mediaPlr = null;
		}
	}

	@Override
	public void onDestroy() {
		// Playback is stopped and the player released before the database is closed.
		stopPlay();
		dbhelper.close();
		super.onDestroy();
	}
}
