/*
 * Builds the app's main menu screen. On launch it seeds defaults in the "pgfile" preferences. It
 * loads each menu row's title, key and icon name from MyDb into three parallel arrays and feeds
 * them to a CustomAdapter, mixing in blank separator rows. A tapped row is dispatched on its key:
 * fixed keys open dedicated activities or the market app, and any other key opens SecondActivity.
 * The "cview" preference switches between this layout and FirstActivity, and changeview sets it to
 * 1 so later launches redirect there.
 */
package solnorio.levelthree.learnenglish.nu;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.net.HttpURLConnection;
import java.net.URL;

public class MainActivity extends Activity {
	private CustomAdapter mAdapter;
	ListView lv;
	WebView mWebview;
	/**
	 * onCreate replaces this array and prgmImages with arrays sized to the cursor's row count, so
	 * these initial values are overwritten before the list is built.
	 */
	public static String[] prgmNameList = { "JAVA", "JAV", "JAVAA", "JAVAu",
			"JAVA", "JAVA", "JAVA", "JAVA", "JAVA", "JAVA", "JAVA" };
	public static int[] prgmImages = { R.mipmap.grammar, R.mipmap.buy,
			R.mipmap.conversations };
	/**
	 * Per-row key read from column 2 of the data; it doubles as the mipmap name of the row's icon
	 * and as the pk the click handler branches on.
	 */
	String tosend[] = new String[7];

	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.n_list);
		TextView abar_text = (TextView) findViewById(R.id.abarT);
		abar_text.setText(R.string.MenuTiltle);
		// In test mode the emulator and the id in the device_id string resource are registered as
		// test devices, otherwise a plain request is sent; both branches load into the same
		// adView.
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
		// All settings live in the private "pgfile" file; a missing key reads as its default and
		// is then written once, and commit() writes synchronously before the next read.
		SharedPreferences settings = getSharedPreferences("pgfile", MODE_PRIVATE);
		int pg = settings.getInt("pg", 0);
		// A stored 0 and a missing key look the same here, so pg is set to 18 whenever it reads as
		// 0.
		if (pg == 0) // first time
		{
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("pg", 18);
			editor.commit();
		}
		int clang = settings.getInt("clang", 0);
		if (clang == 0) // first time
		{
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("clang", 0);
			editor.commit();
		}
		String aPversion = settings.getString("appversion", null);
		if (aPversion == null) {
			String appversion = "1.0";
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("appversion", appversion);
			editor.commit();
		}

		// A cview of 0 means unset and becomes 2, which keeps this screen; only changeview writes
		// 1.
		int cview = settings.getInt("cview", 0);
		if (cview == 0) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("cview", 2);
			editor.commit();
		}
		// force application to open a new userinterface-layout
		cview = settings.getInt("cview", 0);
		// A cview of 1 means the other layout was chosen, so FirstActivity is started and this
		// activity is finished.
		if (cview == 1) {
			Intent intent = new Intent(this, FirstActivity.class);
			startActivity(intent);
			finish();
		}


		MyDb dbb = new MyDb(this);
		dbb.openDataBase();
		Cursor c = dbb.getData();
		// The arrays are filled by index l in cursor order, so prgmNameList[l], tosend[l] and
		// prgmImages[l] describe the same database row.
		prgmNameList = new String[c.getCount()];
		tosend = new String[c.getCount()];
		prgmImages = new int[c.getCount()];
		int l = 0;
		if (c != null) {
			while (c.moveToNext()) {
				String title = c.getString(1);
				prgmNameList[l] = title;
				tosend[l] = c.getString(2);
				// Resolves the icon by name, e.g. key grammar looks up <package>:mipmap/grammar;
				// getIdentifier returns 0 when no such resource exists.
				prgmImages[l] = getResources().getIdentifier(
						this.getPackageName() + ":mipmap/" + tosend[l], null,
						null);
				l++;
			}

		}
		lv = (ListView) findViewById(R.id.listView);

		mAdapter = new CustomAdapter(this);

		// every fifth row is a blank separator entry
		int j = 0;
		// The loop condition never stops it; it ends at the break once j has used every database
		// row. With 6 rows: i=0..3 add rows 0-3, i=4 adds a separator, and i=5 and i=6 add rows
		// 4-5 and break, giving 7 entries.
		for (int i = 0; i > (-1); i++) {
			int imagename, impl;
			// A separator takes the image at its own index i while i is inside prgmImages,
			// otherwise the image of row 1.
			if (i < prgmImages.length)
				impl = prgmImages[i];
			else
				impl = prgmImages[1];
			if ((i > 0) && (i % 4 == 0)) {
				mAdapter.addItem(" ", impl, "hh");
			} else {
				imagename = prgmImages[j];
				mAdapter.addItem(prgmNameList[j], imagename, tosend[j]);
				j++;
				if (j >= prgmNameList.length)
					break;
			}
		}
		// A trailing blank row with image id 1 and key hh closes the list, so the 6-row example
		// ends with 8 entries.
		mAdapter.addItem(" ", 1, "hh");
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {
				String msg = mAdapter.getItem(position);
				// Separator rows have the one-character title " ", so this length test makes them
				// do nothing on click; real titles of two characters or fewer are ignored the same
				// way.
				if (msg.length() > 2) {
					arg1.setSelected(true);
					arg1.setBackgroundColor(Color.BLUE);
					// Keys are compared ignoring case, and each branch maps one fixed key to its
					// target; the cpage extra carries the row title.
					if (mAdapter.getPk(position).equalsIgnoreCase("shortcut")) {
						Intent intent = new Intent(MainActivity.this,
								PlayActivity.class);
						intent.putExtra("imagename", mAdapter.getImage(position));
						intent.putExtra("pk", "all");
						intent.putExtra("table", "short_forms");
						intent.putExtra("cpage", mAdapter.getItem(position));
						startActivity(intent);
					} else if (mAdapter.getPk(position).equalsIgnoreCase(
							"playlists")) {
						Intent intent = new Intent(MainActivity.this,
								FavActivity.class);
						intent.putExtra("pk", mAdapter.getPk(position));
						intent.putExtra("remove", "n");
						intent.putExtra("cpage", mAdapter.getItem(position));
						startActivity(intent);
					} else if (mAdapter.getPk(position)
							.equalsIgnoreCase("search")) {
						Intent intent = new Intent(MainActivity.this,
								SearchActivity.class);
						intent.putExtra("cpage", mAdapter.getItem(position));
						intent.putExtra("showsearch", "no");
						startActivity(intent);
					} else if (mAdapter.getPk(position).equalsIgnoreCase("site")) {
						Intent intent = new Intent(MainActivity.this,
								SiteActivity.class);
						intent.putExtra("cpage", mAdapter.getItem(position));
						startActivity(intent);
					} else if (mAdapter.getPk(position).equalsIgnoreCase(
							"copyright")) {
						Intent intent = new Intent(MainActivity.this,
								CopyRights.class);
						intent.putExtra("cpage", mAdapter.getItem(position));
						startActivity(intent);
					} else if (mAdapter.getPk(position).equalsIgnoreCase(
							"texttospeech_playlists")) {
						Intent intent = new Intent(MainActivity.this,
								TspeechMenuActivity.class);
						intent.putExtra("cpage", mAdapter.getItem(position));
						startActivity(intent);
					} else if (mAdapter.getPk(position).equalsIgnoreCase("buy")) {

						// The buy and rate keys both open this app's market page; if no app
						// handles market: URIs, a toast is shown instead of letting the exception
						// escape.
						Uri uri = Uri.parse("market://details?id="
								+ getPackageName());
						Intent myAppLinkToMarket = new Intent(
								Intent.ACTION_VIEW, uri);
						try {
							startActivity(myAppLinkToMarket);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(
									MainActivity.this,
									" Could not open Android market, please install the market app.",
									Toast.LENGTH_SHORT).show();
						}
					} else if (mAdapter.getPk(position).equalsIgnoreCase(
							"ourapps")) {

						// The ourapps key opens a market search by publisher, with the same toast
						// fallback.
						Uri uri = Uri
								.parse("market://search?q=pub:Example Apps");
						Intent myAppLinkToMarket = new Intent(
								Intent.ACTION_VIEW, uri);
						try {
							startActivity(myAppLinkToMarket);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(
									MainActivity.this,
									" Could not open Android market, please install the market app.",
									Toast.LENGTH_SHORT).show();
						}
					} else if (mAdapter.getPk(position).equalsIgnoreCase(
							"texttospeech")) {
						Intent intent = new Intent(MainActivity.this,
								tspeechUpdate.class);
						intent.putExtra("cpage", mAdapter.getItem(position));
						startActivity(intent);
					} else if (mAdapter.getPk(position).equalsIgnoreCase(
							"usingapp")) {
					} else if (mAdapter.getPk(position)
							.equalsIgnoreCase("rate")) {
						Uri uri = Uri.parse("market://details?id="
								+ getPackageName());
						Intent myAppLinkToMarket = new Intent(
								Intent.ACTION_VIEW, uri);
						try {
							startActivity(myAppLinkToMarket);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(
									MainActivity.this,
									" Could not open Android market, please install the market app.",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						// Any key not matched above counts as a content section: its title, image
						// id and key go to SecondActivity as cpage, imagename and pk.
						Intent intent = new Intent(MainActivity.this,
								SecondActivity.class);
						intent.putExtra("cpage", mAdapter.getItem(position));
						intent.putExtra("imagename", mAdapter.getImage(position));
						intent.putExtra("pk", mAdapter.getPk(position));
						startActivity(intent);
					}
				}
			}
		});
		// The click listener reads only the adapter, so the cursor and database can be closed once
		// the list is built.
		c.close();
		dbb.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		if (item.getItemId() == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// Reports a network only when an active network exists and says it is connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	/**
	 * Opens an HTTP connection to url and returns true only for a 200 response; any exception,
	 * such as a malformed URL or an I/O failure, yields false.
	 */
	public boolean isConnectedToServer(String url, int timeout) {
		try{
			URL myUrl = new URL(url);
			HttpURLConnection urlcon =(HttpURLConnection) myUrl.openConnection();
			urlcon.connect();
			if(urlcon.getResponseCode()==HttpURLConnection.HTTP_OK)
			return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}
	// For flip view
	public void changeview(View v) {

		// Storing cview=1 makes later onCreate calls redirect to FirstActivity; the flip animation
		// is set right after startActivity so that it applies to this transition.
		SharedPreferences settings = getSharedPreferences("pgfile", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("cview", 1);
		editor.commit();
		Intent intent = new Intent(this, FirstActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.flip_in, R.anim.flip_out);
		finish();
	}
}
