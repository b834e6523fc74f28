package solnorio.levelthree.learnenglish.nu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Saved results of one quiz kind ("pk": one multiple choice, two spelling, three synonyms, four
 * opposites, five TTS spelling). A tap shows the result's answers; the edit button switches the
 * rows' delete icons on and off.
 */
public class ResultActivity extends Activity {
	/**
	 * Edit mode, read by resultsAdapter: "s" shows the delete icons.
	 */
	static String remove = "n";
	/**
	 * The quiz kind listed, read by resultsAdapter for the labels and the review rows to delete.
	 */
	static String check = "";
	ListView lv;
	resultsAdapter mAdapter;
	MyDb dbhelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.favr);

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
		check = intent.getStringExtra("pk");
		remove = "n";
		TextView abar_text = (TextView) findViewById(R.id.abarT);
		String cpage = intent.getStringExtra("cpage");
		if (cpage == null) cpage = " ";
		abar_text.setText(cpage);

		dbhelper = new MyDb(this);
		dbhelper.openDataBase();
		mAdapter = new resultsAdapter(this);
		// Columns: 1 correct, 2 wrong, 3 score, 5 date, 6 hour.
		Cursor c = dbhelper.getResults(check);
		while (c.moveToNext()) {
			mAdapter.addItem(c.getString(1), c.getString(2), c.getString(3), c.getString(5), c.getString(6));
		}
		c.close();
		lv = (ListView) findViewById(R.id.listView);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				review(position);
			}
		});

		Button rtx = (Button) findViewById(R.id.rm);
		rtx.setText(R.string.editText);
		findViewById(R.id.addi).setVisibility(View.INVISIBLE);
	}

	/**
	 * Switches edit mode and redraws the rows with or without their delete icons.
	 */
	public void remove(View v) {
		Button rtx = (Button) findViewById(R.id.rm);
		if (remove.equalsIgnoreCase("s")) {
			remove = "n";
			rtx.setText(R.string.editText);
		} else {
			remove = "s";
			rtx.setText(R.string.doneText);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows the answers of one result, found by the kind plus the result's date and hour.
	 */
	void review(int position) {
		String code = check + mAdapter.getCode(position);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (check.equalsIgnoreCase("one")) {
			MultiResultReviewAdapter rAdapter = new MultiResultReviewAdapter(this);
			// Columns: 2 question, 3 to 6 options, 7 right answer, 8 the user's answer.
			Cursor c = dbhelper.getMultiQuestios(code);
			while (c.moveToNext()) {
				rAdapter.addItem(c.getString(2), c.getString(3), c.getString(4), c.getString(5),
						c.getString(6), c.getString(7), c.getString(8));
			}
			builder.setAdapter(rAdapter, null);
		} else {
			ArrayList<String> rows = new ArrayList<String>();
			// Columns: 2 the word, 3 the user's answer, 4 the right answer.
			Cursor c = dbhelper.getspellReview(code);
			while (c.moveToNext()) {
				rows.add(c.getString(2) + "\nYour answer: " + c.getString(3) + "\nRight answer: " + c.getString(4));
			}
			builder.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows), null);
		}
		builder.setPositiveButton(R.string.ok_text, null);
		builder.show();
	}

	@Override
	public void onDestroy() {
		dbhelper.close();
		super.onDestroy();
	}
}
