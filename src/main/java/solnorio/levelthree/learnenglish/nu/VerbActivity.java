/*
 * Lists one verb's forms. It reads the extras, picks a query by table name and turns the first
 * matching row into five label and value pairs. The cursor and database are closed before the list
 * is shown, since the values have already been read out as strings. A verb with no row gives an
 * empty list.
 */
package solnorio.levelthree.learnenglish.nu;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Shows the forms of one verb, one per row. "pk" names the table (irr_verbs or re_verbs) and
 * "averb" the verb's present form, which is the row's key.
 */
public class VerbActivity extends Activity {
	String message, cpage, verb, averb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.list);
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
		// pk must be present: a null message would throw NullPointerException at equalsIgnoreCase
		// below.
		message = intent.getStringExtra("pk");
		verb = intent.getStringExtra("verb");
		cpage = intent.getStringExtra("cpage");
		averb = intent.getStringExtra("averb");
		TextView abar_text = (TextView) findViewById(R.id.abarT);
		abar_text.setText(cpage);

		MyDb dbhelper = new MyDb(this);
		dbhelper.openDataBase();
		Cursor c;
		// The match ignores case, and every other value, re_verbs included, uses getreverbs.
		if (message.equalsIgnoreCase("irr_verbs")) {
			c = dbhelper.getverbs(averb);
		} else {
			c = dbhelper.getreverbs(averb);
		}
		// Columns 1 to 5 hold the present, past, past participle, -ing form and translation.
		int[] labels = { R.string.verb_present, R.string.verb_past, R.string.verb_participle,
				R.string.verb_ing, R.string.verb_translation };
		VerbAdapter mAdapter = new VerbAdapter(this);
		// moveToFirst is false when no row matches, which leaves the adapter empty; if several
		// rows match, only the first is shown.
		if (c.moveToFirst()) {
			for (int i = 0; i < labels.length; i++) {
				// Label i pairs with column i+1; for example i = 2 puts the participle label
				// beside column 3.
				mAdapter.addItem(getText(labels[i]).toString(), c.getString(i + 1));
			}
		}
		c.close();
		dbhelper.close();
		ListView lv = (ListView) findViewById(R.id.listView);
		lv.setAdapter(mAdapter);
	}
}
