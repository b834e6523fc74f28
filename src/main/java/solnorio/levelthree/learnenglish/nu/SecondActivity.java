/*
 * Builds a full-screen list of the submenu rows stored under the "pk" intent extra, with the
 * "cpage" extra as the title and a banner ad at the top. onCreate reads each row into parallel
 * arrays. For word-list categories it also counts that category's items. The rows are then handed
 * to a SecondAdapter. The adapter reads the static tosend and cater arrays by row position, so
 * those arrays must come from the same query, and be in the same order, as the names it shows.
 */
package solnorio.levelthree.learnenglish.nu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class SecondActivity extends Activity {
    
	ListView lv;
	Context context;
	ArrayList prgmName;
	public String [] prgmNameList={"c++","JAVA","Jsp", "c++","JAVA","Jsp"};
	/**
	 * tosend, noOf and cater run in step with prgmNameList by index: cursor column 2, the count
	 * label and cursor column 3 of each row. They are static so SecondAdapter can reach them
	 * without a reference to this activity, and every onCreate replaces all three.
	 */
	public static String [] tosend;
	public static String [] noOf;
	public static String [] cater;
	


	/**
	 * Holds the "cpage" extra of the latest onCreate and is also written into the title bar.
	 */
	static String cpage ="";

	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.list);

	    RelativeLayout actionbar = (RelativeLayout) findViewById(R.id.abar);
		actionbar.setBackgroundColor(Color.parseColor("#0099ff"));

		TextView abar_text = (TextView) findViewById(R.id.abarT);

		// With Variables.test_ad set, the request lists the emulator and the device id from
		// resources as test devices; otherwise a plain request is built.
		if (Variables.test_ad){
			AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice(getText(R.string.device_id).toString())
					.build();
			mAdView.loadAd(adRequest);
		} else {
			AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			mAdView.loadAd(adRequest);
		}
		


	    context = this;
		Intent i = getIntent();

		String pk = i.getStringExtra("pk");
		cpage = i.getStringExtra("cpage");
		abar_text.setText(cpage);
		
		int img = i.getIntExtra("imagename", 0);

		MyDb dbhelper = new MyDb(this);
		dbhelper.openDataBase();

		// All arrays are sized from this cursor's row count before the loop runs, so idx can reach
		// at most count minus one.
		Cursor cur = dbhelper.getSubMenu(pk);
		
		prgmNameList = new String[cur.getCount() ];
		cater = new String[cur.getCount()] ;
		
		tosend = new String[cur.getCount()];
		noOf = new String[cur.getCount()]; // for number of elements 
		int idx = 0;

		if(cur!=null) {

			 while(cur.moveToNext()) { 
				 
				 prgmNameList[idx]=cur.getString(1);
			     tosend[idx]=cur.getString(2);
			     cater[idx]=cur.getString(3);
			     

			     // word-list categories show their item count, others show none
			     
			     if ((cater[idx].equalsIgnoreCase("vocabulary"))||(cater[idx].equalsIgnoreCase("phrases"))||

			    		 (cater[idx].equalsIgnoreCase("synonyms"))||(cater[idx].equalsIgnoreCase("opposites"))
			    		 ||(cater[idx].equalsIgnoreCase("conversations")))
			     {
			            // Example: a "phrases" row whose item query returns 12 rows gets the label
			            // "12". If the query returns none, the label is "500". A "grammar" row
			            // skips the query and gets "no", which the adapter reads as "show no count
			            // badge".
			            Cursor nCur = dbhelper.getnoItems(tosend[idx],cater[idx]);
			    	    if (nCur.getCount()>0)
			    	    noOf[idx]=""+nCur.getCount() ;
			    	    else
			    	     noOf[idx]= "500";
			    	    nCur.close();
			    	} else 
			    		noOf[idx]= "no";
			     
			    	idx++;
			  } }

		cur.close();
		dbhelper.close();
	
    lv=(ListView) findViewById(R.id.listView);
    // pk goes to the adapter as its page, and the adapter picks a row's click action by comparing
    // this value with names such as "grammar", "quiz" or "results".
    lv.setAdapter(new SecondAdapter(this, prgmNameList,img,pk,noOf));  
	   
	
	  }
	 
	  
	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.menu_main, menu);
	    return true;
	  }

	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle action bar item clicks here.
	    int id = item.getItemId();
	    if (id == R.id.action_settings) {
	      return true;
	    }
	    return super.onOptionsItemSelected(item);
	  }

	}
