/*
 * Shows a lesson page from the app's HTML assets, titled with the page name passed in the intent.
 * It uses the same key to query the database; the button that opens the practice screen is shown
 * only when the query finds rows. The intent extras pk, cpage and cat are kept in fields. The go
 * click handler reads these fields later to choose the next screen and the table to pass on, so go
 * depends on onCreate having run first.
 */
package solnorio.levelthree.learnenglish.nu;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class WebActivity extends Activity{
	/**
	 * Hold the "pk", "cpage" and "cat" intent extras: the asset and row key, the title shown in
	 * the bar, and the category that picks the tables, colours and next screen.
	 */
	String cpage, message,cat;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or the request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.web);
		RelativeLayout actionbar =(RelativeLayout) findViewById(R.id.abar);
		// When Variables.test_ad is set, the ad request registers the emulator and the device id
		// from resources as test devices; otherwise a plain request is loaded.
		if(Variables.test_ad)
		{
			// Test ads on the emulator and the configured test device
			AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adReques = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(getText(R.string.device_id).toString()).build();
			mAdView.loadAd(adReques);
		}
		else {
			AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		}
		
		
	
		
		TextView abar_text =(TextView) findViewById(R.id.abarT);
		Intent intent = getIntent();
		 message = intent.getStringExtra("pk");
		 cpage = intent.getStringExtra("cpage");
		 cat = intent.getStringExtra("cat");
		
		abar_text.setText(cpage);
		WebView wv = (WebView) findViewById(R.id.webView);
		wv.loadUrl("file:///android_asset/" + message + ".html");
		wv.setLongClickable(false);
		MyDb dbb = new MyDb(this);
		Cursor c;
		dbb.openDataBase();
		// The category picks the table to query: "grammar", "phonetics" (queried as table
		// "phonotics") or "idioms". Any other category goes through getwordsbycat with the same
		// key.
		if(cat.equalsIgnoreCase("grammar")) c =dbb.getWords("grammar", message);
		else if(cat.equalsIgnoreCase("phonetics")) c =dbb.getWords("phonotics", message);
		else if(cat.equalsIgnoreCase("idioms")) c =dbb.getWords("idioms", message);
		else c = dbb.getwordsbycat(message);
		// The button is shown only if the query returned at least one row. INVISIBLE hides it but
		// keeps its space in the layout.
		if(c.getCount() > 0)
		{
			 Button bb = (Button) findViewById(R.id.button);
			 bb.setVisibility(View.VISIBLE);
			 bb.setText(R.string.webPageButton);
		 }
		 else
		{
			 Button bb = (Button) findViewById(R.id.button);
			 bb.setVisibility(View.INVISIBLE);
		}
		// only the row count is read, so the cursor and database are done with
		c.close();
		dbb.close();
		// The action bar gets one colour for grammar and another for phonetics. Every other
		// category, idioms included, shares a third colour.
		if(cat.equalsIgnoreCase("grammar"))
		{
			actionbar.setBackgroundColor(Color.parseColor("#66cc00"));
		
		}
		else if(cat.equalsIgnoreCase("phonetics"))
		{
			actionbar.setBackgroundColor(Color.parseColor("#0099ff"));
			
		}
		else
		{
			
			actionbar.setBackgroundColor(Color.parseColor("#0066ff"));
		}
	}
	/**
	 * Starts the practice screen for the current page, passing pk, cpage and a table name. Idioms
	 * open IdiomsActivity; grammar opens PlayActivity with table "grammar". Any other category,
	 * including those that onCreate queried through getwordsbycat, opens PlayActivity with table
	 * "phonotics".
	 */
	public void go(View v)
	{
		
		if(cat.equalsIgnoreCase("grammar"))
		{
			  Intent intent = new Intent(this, PlayActivity.class);
		      intent.putExtra("pk", message);
		      intent.putExtra("table", "grammar");
		      intent.putExtra("cpage", cpage);
		      startActivity(intent);
		}
		else  if(cat.equalsIgnoreCase("idioms"))
		{
			  Intent intent = new Intent(this, IdiomsActivity.class);
		      intent.putExtra("pk", message);
		      intent.putExtra("table", "idioms");
		      intent.putExtra("cpage", cpage);
		      startActivity(intent);
		}
		else
		{
			  Intent intent = new Intent(this, PlayActivity.class);
		      intent.putExtra("pk", message);
		      intent.putExtra("table", "phonotics");
		      intent.putExtra("cpage", cpage);
		      startActivity(intent);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without any action; every other item goes to the default
		// handling.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
