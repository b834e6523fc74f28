/*
 * Lists the user's named favourite lists through MyDb, each with the number of entries it holds,
 * and lets the user open, add or delete them. The mode comes from the remove intent extra and is
 * copied to a static field that FavAdapter also reads. A value of s means edit mode, where tapping
 * a row asks to delete it; any other value opens the tapped list in PlayFav. Every change restarts
 * this activity with fresh extras and finishes the current one, instead of updating the list in
 * place. The database is opened in onCreate and closed in onDestroy.
 */
package solnorio.levelthree.learnenglish.nu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class FavActivity extends Activity {
	int alp;
	EditText input;
	Cursor c, cc;
	String message;
	/**
	 * This field is static so FavAdapter can pick the delete or play icon from it, and the value s
	 * means edit mode.
	 */
	static String remove = " ";
	ListView lv;
	static String cpage = "";
	FavAdapter mAdapter;
	MyDb dbhelper;
	/**
	 * The edit mode is carried across restarts and is reset to n when the last list is deleted.
	 */
	static String edit = "n";

	boolean removeflag = false;
	showAlert alert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.favr);
		// Test builds register the emulator and the device id from resources as test devices, so
		// the ads served there are test ads.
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

		TextView abar_text = (TextView) findViewById(R.id.abarT);
		alert = new showAlert(FavActivity.this);

		Intent intent = getIntent();
		message = intent.getStringExtra("pk");
		// The remove and cpage extras must be present in the intent, because remove is
		// dereferenced below and cpage becomes the title.
		remove = intent.getStringExtra("remove");
		cpage = intent.getStringExtra("cpage");

		abar_text.setText(cpage);

		lv = (ListView) findViewById(R.id.listView);

		dbhelper = new MyDb(this);

		dbhelper.openDataBase();
		mAdapter = new FavAdapter(this);
		c = dbhelper.getFavMenu();
		if (c != null) {
			while (c.moveToNext()) {
				// Column 1 of a menu row holds the list name, and the entry count comes from a
				// second query per name that is closed at once.
				cc = dbhelper.getFav(c.getString(1));

				mAdapter.addItem(c.getString(1), "" + cc.getCount());
				cc.close();

			}
		}
		lv.setAdapter(mAdapter);

		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {

				if (remove.equalsIgnoreCase("s")) {

					// The position is saved in a field so the dialog callback, which runs later,
					// knows which row was tapped.
					alp = position;
					AlertDialog.Builder builder =
							new AlertDialog.Builder(FavActivity.this);
					builder.setTitle(getText(R.string.delete_confirmText));

					builder.setPositiveButton(
							getText(R.string.yes_textospeech),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									String msg = mAdapter.getItem(alp);
									deleteallwords(msg);

									Intent intent =
											new Intent(FavActivity.this,
													FavActivity.class);
									// The menu is queried again after the delete, and if no lists
									// remain, edit mode is dropped so the restarted screen shows
									// the normal view.
									c = dbhelper.getFavMenu();
									if (c.getCount() == 0) {
										edit = "n";
									}
									c.close();
									intent.putExtra("remove", edit);
									intent.putExtra("cpage", cpage);
									startActivity(intent);
									finish();

								}
							});

					builder.setNegativeButton(getText(R.string.no_text),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});

					builder.show();

				} else {

					String msg = mAdapter.getItem(position);

					Cursor c = dbhelper.getFav(msg);
					// An empty list is not opened; the user gets an alert instead.
					if (c.getCount() > 0) {
						Intent intent =
								new Intent(FavActivity.this, PlayFav.class);
						intent.putExtra("code", msg);
						intent.putExtra("cpage", cpage);

						startActivity(intent);

						finish();
					} else {
						alert.showAlert(getText(R.string.emptyList).toString());
					}
					c.close();
				}
			}
		});
		Button rtx = (Button) findViewById(R.id.rm);
		ImageView iadd = (ImageView) findViewById(R.id.addi);

		if (remove.equalsIgnoreCase("s")) {
			rtx.setText(R.string.doneText);
			iadd.setVisibility(View.INVISIBLE);
		} else {
			rtx.setText(R.string.editText);
			iadd.setVisibility(View.VISIBLE);
		}
		// c is still the menu cursor from the loop above and is still open. The Edit button
		// appears only when at least one list exists, and the cursor is closed here.
		if (c.getCount() > 0) {
			rtx.setVisibility(View.VISIBLE);
		} else {
			rtx.setVisibility(View.INVISIBLE);
		}
		c.close();

	}

	/**
	 * Edit mode is toggled by restarting the activity. Entering it needs at least one list; with
	 * none, the no_edit alert shows and the screen stays as it is.
	 */
	public void remove(View v) {
		if (remove.equalsIgnoreCase("s")) {

			Intent intent = new Intent(FavActivity.this, FavActivity.class);
			edit = "n";
			intent.putExtra("remove", "n");
			intent.putExtra("cpage", cpage);
			startActivity(intent);
			finish();
		} else {
			c = dbhelper.getFavMenu();
			if (c.getCount() > 0) {
				Intent intent = new Intent(FavActivity.this, FavActivity.class);
				edit = "s";
				intent.putExtra("remove", "s");
				intent.putExtra("cpage", cpage);

				startActivity(intent);
				finish();
			} else {
				alert.showAlert(getText(R.string.no_edit).toString());
			}
			c.close();
		}

	}

	public void add(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(FavActivity.this);
		builder.setTitle(getText(R.string.entername));
		// Setting remove to n means rows redrawn from now on show the play icon.
		remove = "n";
		input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		builder.setView(input);
		builder.setPositiveButton(getText(R.string.ok_text),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Names are trimmed, and blank input gets a toast. A name already returned
						// by getFavMenuWithName gets the same_name alert, so duplicates are
						// refused here.
						String m_Text = input.getText().toString().trim();
						if (m_Text.length() > 0) {

							c = dbhelper.getFavMenuWithName(m_Text);
							if (c.getCount() > 0) {
								alert.showAlert(getText(R.string.same_name)
										.toString());

							} else {
								dbhelper.insertFavMenu(m_Text, m_Text, "0");
								Intent intent =
										new Intent(FavActivity.this,
												FavActivity.class);

								intent.putExtra("remove", "n");
								intent.putExtra("cpage", cpage);
								startActivity(intent);
								finish();
							}
							c.close();
						} else {
							Toast.makeText(FavActivity.this,
									"Please enter name", Toast.LENGTH_LONG)
									.show();

						}

					}
				});
		builder.setNegativeButton(getText(R.string.cancelText),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		builder.show();

	}

	public void deleteallwords(String msg) {
		cc = dbhelper.getFav(msg);
		cc.close();

		dbhelper.deleteFavmenu(msg);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		Toast.makeText(this, "hhh :" + id, Toast.LENGTH_LONG).show();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {

		dbhelper.close();

		super.onDestroy();
	}
}
