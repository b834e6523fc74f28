/*
 * Shows the main menu as a grid of tiles read from the database, with an ad banner above it.
 * onCreate first seeds default settings in the "pgfile" preferences and starts MainActivity
 * whenever "cview" is 2. It then copies each menu row into four parallel arrays indexed by
 * position and hands them to CustomGrid. A tap is routed by the row's key in tosend: listed keys
 * open their own screens or the store, and any other key opens SecondActivity as a category.
 * changeview stores "cview" as 2 and switches to MainActivity.
 */
package solnorio.levelthree.learnenglish.nu;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class FirstActivity extends Activity {
	String[] web,tosend,bcolor;
	int trans_col=2;
	static int current_lang = 0;
	MyDb dbb;
	int[] imageId;
	GridView grid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.grid_list);
		final SharedPreferences settings = getSharedPreferences("pgfile", MODE_PRIVATE);
		TextView titleBar = (TextView) findViewById(R.id.abarT);
		titleBar.setText(R.string.MenuTiltle);
		
		// In test mode the request names the emulator and the device id from resources as test
		// devices; otherwise a plain request is sent.
		if(Variables.test_ad){
			AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder()
	        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	        .addTestDevice(this.getText(R.string.device_id).toString())
	        .build();
			mAdView.loadAd(adRequest);
		}else{
			AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder()
			.build();
			mAdView.loadAd(adRequest);
		}
		// A missing or zero "pg" becomes 18.
		if(settings.getInt("pg", 0) == 0){
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("pg", 18);
            editor.commit();
        }
        // Writes 0 only when the value already reads as 0, so the net effect is that the key is
        // stored.
        if(settings.getInt("clang", 0) == 0){
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("clang", 0);
            editor.commit();
        }
        if(settings.getInt("applang", 0) == 0){
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("applang", 0);
            editor.commit();
        }
        // A missing or zero "cview" is set to 2, which makes the check just below true on a first
        // start.
        if(settings.getInt("cview", 0) == 0){
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("cview", 2);
            editor.commit();
        }
        // finish() does not end this method, so the grid below is still built after MainActivity
        // is started.
        if(settings.getInt("cview", 0) == 2){
        	Intent inte = new Intent(FirstActivity.this, MainActivity.class);
			startActivity(inte);
			finish();
        }
    	dbb = new MyDb(this);
    	dbb.openDataBase();
    	Cursor c=dbb.getData();        
        // All four arrays are sized from the row count, so the counter l below stays within
        // bounds.
        web = new String[c.getCount()];
        tosend = new String[c.getCount()];
        imageId = new int[c.getCount()];
        bcolor = new String[c.getCount()];
        int l=0;
        if(c!=null){
			while(c.moveToNext()){
				// Column 1 is the tile title, column 2 the routing key, column 3 the tile colour.
				String title = c.getString(1);
				web[l] = title;
			    tosend[l] = c.getString(2);
			    bcolor[l] = c.getString(3);
			    // Looks up a mipmap named after the key; getIdentifier returns 0 when no such
			    // image exists.
			    imageId[l] = getResources().getIdentifier(getPackageName() + ":mipmap/" + tosend[l],null, null);
			    
			    l++;
			}
		}
        // the grid reads only the arrays, so the cursor and database are done with
        c.close();
        dbb.close();
        CustomGrid adapter = new CustomGrid(FirstActivity.this, web, imageId,bcolor);
        grid=(GridView)findViewById(R.id.grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// Opens the short forms table in PlayActivity with pk "all", passing the tile
            	// title as cpage.
            	if(tosend[position].equalsIgnoreCase("shortcut")){
            		Intent inte = new Intent(FirstActivity.this, PlayActivity.class);
					inte.putExtra("imagename", imageId[position]);
					inte.putExtra("pk", "all");
					inte.putExtra("table", "short_forms");
					inte.putExtra("cpage", web[position]);
	                startActivity(inte);
            	}else if (tosend[position].equalsIgnoreCase("playlists")) {
            		Intent inte = new Intent(FirstActivity.this, FavActivity.class);
					inte.putExtra("pk", tosend[position]);
					inte.putExtra("remove", "n");
					inte.putExtra("cpage", web[position]);
	                startActivity(inte);
	            }else if (tosend[position].equalsIgnoreCase("search")) {
            		Intent inte = new Intent(FirstActivity.this, SearchActivity.class);
					inte.putExtra("cpage", web[position]);
					inte.putExtra("showsearch", "no");
	                startActivity(inte);
	            }else if (tosend[position].equalsIgnoreCase("site")) {
	                Intent inte = new Intent(FirstActivity.this, SiteActivity.class);
					inte.putExtra("cpage", web[position]);
	                startActivity(inte);
	            }else if (tosend[position].equalsIgnoreCase("copyright")) {
		            Intent inte = new Intent(FirstActivity.this, CopyRights.class);
					inte.putExtra("cpage", web[position]);
		            startActivity(inte);
		        }else if (tosend[position].equalsIgnoreCase("texttospeech_playlists")) {
		            Intent inte = new Intent(FirstActivity.this, TspeechMenuActivity.class);
					inte.putExtra("cpage", web[position]);
		            startActivity(inte);
		        }else if (tosend[position].equalsIgnoreCase("buy")) {
	        		// Opens this app's own store page; if no installed app handles the market
	        		// scheme, only a toast is shown.
	        		Uri uri = Uri.parse("market://details?id=" + getPackageName());
	        		  Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
	        		  try {
	        			  startActivity(myAppLinkToMarket);
	        		  } catch (ActivityNotFoundException e) {
	        		      Toast.makeText(FirstActivity.this, " Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
	        		  }
        		}else if (tosend[position].equalsIgnoreCase("ourapps")) {
	        		Uri uri = Uri.parse("market://search?q=pub:publisher.example");
	        		  Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
	        		  try {
	        			  startActivity(myAppLinkToMarket);
	        		  } catch (ActivityNotFoundException e) {
	        		      Toast.makeText(FirstActivity.this, " Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
	        		  }
        		} else if (tosend[position].equalsIgnoreCase("texttospeech")) {
	            		Intent inte = new Intent(FirstActivity.this, tspeechUpdate.class);
						inte.putExtra("cpage", web[position]);
				        startActivity(inte);
	            } else if (tosend[position].equalsIgnoreCase("usingapp")) {
		            // this entry opens nothing
		        } else if (tosend[position].equalsIgnoreCase("rate")) {
	        		Uri uri = Uri.parse("market://details?id=" + getPackageName());
	        		  Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
	        		  try {
	        			  startActivity(myAppLinkToMarket);
	        		  } catch (ActivityNotFoundException e) {
	        		      Toast.makeText(FirstActivity.this, " Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
	        		  }
                }else {
                	// Any key not matched above is treated as a category and passed as pk to
                	// SecondActivity together with the tile's title and image id.
                	Intent inte = new Intent(FirstActivity.this, SecondActivity.class);
					inte.putExtra("cpage", web[position]);
					inte.putExtra("imagename", imageId[position]);
					inte.putExtra("pk", tosend[position]);
	                startActivity(inte);
                }
            }
          });
	}
	
	/**
	 * Stores the choice before switching, so the next onCreate here goes straight to MainActivity.
	 */
	public void changeview(View v){
		final SharedPreferences settings = getSharedPreferences("pgfile", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.putInt("cview", 2);
        editor.commit();
		Intent inte = new Intent(FirstActivity.this, MainActivity.class);
		startActivity(inte);
		overridePendingTransition(R.anim.flip_in, R.anim.flip_out);
		finish();
	}
}
