/*
 * Shows one lesson's entries from the local database as a list, plays an entry's audio when it is
 * tapped, and can play the whole list in order, with optional looping. onCreate picks the table
 * and loads the rows into the adapter and into static arrays indexed by list position; the tap
 * handler, play() and PlayAllTask all read sound and pid from those arrays. Play-all runs in
 * PlayAllTask: the background thread publishes an index, the UI thread plays that sound, and the
 * completion listener clears mflag so the background loop moves on. Text size changes rebuild the
 * adapter, and the size is saved in preferences on destroy.
 */
package solnorio.levelthree.learnenglish.nu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PlayActivity extends Activity {
	/**
	 * Parallel arrays filled in row order, so index i in each describes list position i; being
	 * static, they are shared across instances and rebuilt on every reload.
	 */
	static String[] eng,eng1, arb,sound;
	/**
	 * message is the "pk" extra, used with table as the query key in every getWords call; cpage is
	 * the title shown in the top bar.
	 */
	static String message,cpage;
	MediaPlayer mediaPlr;
	PopupWindow pw;
	/**
	 * replay makes play-all loop; plays is true while a play-all run is on and decides what the
	 * next press of the play button does.
	 */
	boolean replay = false,plays=false;
	int prog;
	private PopupWindow pwindo;
	/**
	 * Index of the row being played or last tapped; PlayAllTask writes it from its background
	 * thread and play() starts the next run from it.
	 */
	static int playState =0;
	MyDb dbhelper;
	ListView lv;
	 /**
	  * Text size in sp handed to each new adapter.
	  */
	 int tsize=18;
	 /**
	  * Row count captured after setAdapter; PlayAllTask uses it as its loop bound.
	  */
	 int lv_size=0;
	private PlayCustomAdapter mAdapter;
    static int[] flagImage,pid;
    static String table;
    boolean color_falg=false;
    int k=0,dflag=0;
    boolean showpop=false,dismiss=false;
    /**
     * mflag is 0 once a sound has finished and 1 otherwise; PlayAllTask waits on it.
     */
    int flag = 0;
    /**
     * volatile because the completion listener writes it on the main thread while PlayAllTask
     * reads it in its background loop.
     */
    volatile int mflag=1;
    private PlayAllTask mTask;
    TextToSpeech t1;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.playlist);
		if (Variables.test_ad) {
			 AdView mAdView = (AdView) findViewById(R.id.adView);
			 AdRequest adRequest = new AdRequest.Builder()
			 .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			 .addTestDevice(getText(R.string.device_id).toString())
			 .build();
				mAdView.loadAd(adRequest);
		}else{
			AdView mAdView = (AdView) findViewById(R.id.adView);
		     AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
			
		}
		  SharedPreferences settings = getSharedPreferences("pgfile", MODE_PRIVATE);
		  // Before onDestroy has first saved a size, this reads the default 18.
		  tsize = settings.getInt("pg", 18);
		  
		TextView abar_text = (TextView)findViewById(R.id.abarT);
		 dbhelper=new MyDb(this);
		
		playState = 0;
		mTask = new PlayAllTask();
		 Intent intent = getIntent();
		  message  = intent.getStringExtra("pk");
		  table  = intent.getStringExtra("table");
		  
		  cpage  = intent.getStringExtra("cpage");
		  // Titles longer than 17 characters are cut to their first 10 plus "..", so a
		  // 20-character title shows 12 characters.
		  if(cpage.length()>17){
			  cpage = cpage.substring(0, 10)+"..";
		  }
		   abar_text.setText(cpage); 
	
		 dbhelper.openDataBase();
		   Cursor c;
		    color_falg=false;  
		    RelativeLayout actionbar=(RelativeLayout)findViewById(R.id.abar);
		    RelativeLayout bootom_actionbar=(RelativeLayout)findViewById(R.id.bottom_actionbar);
		    // "all" means the key may belong to any of three tables: vocabulary is tried first,
		    // then phrases, and conversations_keywords is used without a count check; table is
		    // rewritten so later reloads and updateFav query the table that matched.
		    if(table.equalsIgnoreCase("all")){
				color_falg=true;
			     c=dbhelper.getWords("vocabulary",message);
					if(c.getCount()>0){
						 table="vocabulary";
					}else{
						 c.close();
						 c=dbhelper.getWords("phrases",message);
						if(c.getCount()>0){
							 table="phrases";
						}else{
							 c.close();
							 c=dbhelper.getWords("conversations_keywords",message);
							 table="conversations_keywords";
						}
					}
					
		    }else{
		    	 c=dbhelper.getWords(table,message);
		    }
		
			  
		    // Bars are tinted by table only when the table came from the intent; an "all" lookup
		    // keeps the layout's colours, and an unlisted table name also leaves them unchanged.
		    if(!color_falg){
			  if(table.equalsIgnoreCase("conversations_keywords")){
				  actionbar.setBackgroundColor(Color.parseColor("#ff6600"));
				  bootom_actionbar.setBackgroundColor(Color.parseColor("#ff6600"));
			  }else if(table.equalsIgnoreCase("phrases")){
				  actionbar.setBackgroundColor(Color.parseColor("#993399"));
				  bootom_actionbar.setBackgroundColor(Color.parseColor("#993399"));
			  }else if(table.equalsIgnoreCase("grammar")){
				  actionbar.setBackgroundColor(Color.parseColor("#66cc00"));
				  bootom_actionbar.setBackgroundColor(Color.parseColor("#66cc00"));
			  }else if(table.equalsIgnoreCase("phonotics")){
				  actionbar.setBackgroundColor(Color.parseColor("#0099ff"));
				  bootom_actionbar.setBackgroundColor(Color.parseColor("#0099ff"));
			  }else if(table.equalsIgnoreCase("vocabulary")){
				  actionbar.setBackgroundColor(Color.parseColor("#0066ff"));
				  bootom_actionbar.setBackgroundColor(Color.parseColor("#0066ff"));
			  }else if(table.equalsIgnoreCase("synonyms")){
				  actionbar.setBackgroundColor(Color.parseColor("#ff9900"));
				  bootom_actionbar.setBackgroundColor(Color.parseColor("#ff9900"));
			  }else if(table.equalsIgnoreCase("short_forms")){
				  actionbar.setBackgroundColor(Color.parseColor("#996633"));
				  bootom_actionbar.setBackgroundColor(Color.parseColor("#996633"));
			  }
		    }
			  mAdapter = new PlayCustomAdapter(this,tsize);
			 int l=0;
			 String title;
			 // The arrays are sized from the cursor count before the cursor is read, and the loop
			 // advances once per row, so l stays within bounds.
			 eng= new String[c.getCount()];
			 eng1= new String[c.getCount()];
			 arb=new String[c.getCount()];
			 sound=new String[c.getCount()];
			 flagImage=new int[c.getCount()];
			 pid=new int[c.getCount()];
			 if (c != null) {
			     while (c.moveToNext()) {
			    	 // Synonym rows carry one extra column: column 2 is joined with column 3 for
			    	 // the displayed text, and the translation and flag shift to columns 4 and 6.
			    	 if(table.equalsIgnoreCase("synonyms")){
			    		 title=c.getString(2);
			    		 sound[l]=c.getString(1);
			    		 pid[l]=c.getInt(0);
			    		   eng[l]=title+" = "+c.getString(3);
			    		   arb[l]=c.getString(4);
			    		   flagImage[l]=c.getInt(6);
				    		 mAdapter.addItem(eng[l],arb[l],flagImage[l],sound[l],pid[l]); 
				    		 l++;
			    	 }else{
			    		 title=c.getString(2);
			    		 sound[l]=c.getString(1);
			    		 pid[l]=c.getInt(0);
			    		   eng[l]=title;
			    		   arb[l]=c.getString(3);
			    		   flagImage[l]=c.getInt(5);
				    		 mAdapter.addItem(eng[l],arb[l],flagImage[l],sound[l],pid[l]); 
				    		 l++;
			    	 }
			     }
			 }
			 c.close();
			 
		    lv = (ListView)findViewById(R.id.listView);
		    lv.setAdapter(mAdapter);
		    lv_size=lv.getCount();
		    lv.setOnItemClickListener(new OnItemClickListener() {
		    	@Override
		    	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    		// A tap stops any play-all run first, so the background loop cannot start the
		    		// next row on top of the tapped sound.
		    		if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
		    			 mTask.cancel(true);
		    			 mTask = new PlayAllTask();
			            
			        }
			    	view.setSelected(true);
			    	setColor(-1);
			    	// Every tap marks the row with updateFav(table, pid, 1), the same call
			    	// PlayAllTask makes for each row it plays.
			    	dbhelper.updateFav(table,pid[position],1);
			    	view.setBackgroundResource(R.drawable.color2);
		    		mAdapter.getItem(position);
		    		
		    		stopPlay();
		    		PlaySound(sound[position]);
		    		Button play=(Button)findViewById(R.id.button2);
		    		play.setBackgroundResource(R.mipmap.play);
		    		// With plays reset and playState set to the tapped position, the next press of
		    		// the play button starts a new run from this row.
		    		plays=false;
		    		playState=position;
		    			
		    	}
		    	});
		
		    // playState is 0 here, so the list opens at the top with row 0 highlighted.
		    lv.setSelection(playState);
		     setColor(playState);
	}
	/**
	 * Visible positions map to the on-screen child at pos minus the first visible position; any
	 * other position gets a new view built by the adapter, which is not attached to the list.
	 */
	public View getViewByPosition(int pos, ListView listView) {
	    final int firstListItemPosition = listView.getFirstVisiblePosition();
	    final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

	    if (pos < firstListItemPosition || pos > lastListItemPosition ) {
	        return listView.getAdapter().getView(pos, null, listView);
	    } else {
	        final int childIndex = pos - firstListItemPosition;
	        return listView.getChildAt(childIndex);
	    }
	}
	public void changeText(View view) {
		// Each call toggles the size popup, and showpop records whether it is open.
		if(!showpop){
		initiatePopupWindow();
		}else{
			pwindo.dismiss();
		}
		showpop=!showpop;
		}
		
		private void initiatePopupWindow() {
			try {

				LayoutInflater inflater = (LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.popup,
				(ViewGroup) findViewById(R.id.pbar1));
				RelativeLayout rl=(RelativeLayout)findViewById(R.id.abar);
				// y is the bottom edge of the top bar, so the popup appears just below it.
				int y=rl.getTop()+rl.getHeight();
				pwindo = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, false);
				pwindo.showAtLocation(layout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
				SeekBar s_bar=(SeekBar)layout.findViewById(R.id.progressBar3);
				// The slider moves five steps per size point above 16, so the default size 18
				// shows as progress 10.
				s_bar.setProgress((tsize-16)*5);
				s_bar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

				     @Override
				     public void onProgressChanged(SeekBar s_bar, int progress,
				       boolean fromUser) {
				     prog=progress;
				     }

				     @Override
				     public void onStartTrackingTouch(SeekBar s_bar) {
				     }

				     @Override
				     public void onStopTrackingTouch(SeekBar s_bar) {
				      // prog/5 is integer division, so ceil adds nothing: progress 23 gives 4 and
				      // a size of 20, and progress 0 gives 16.
				      tsize= ((int)Math.ceil(prog/5)+16);
				      
						 // The list is rebuilt from the database with the new size, as onCreate
						 // does, and playState is scrolled back into view.
						 dbhelper.openDataBase();
						 Cursor c=dbhelper.getWords(table,message);
						 
						 mAdapter = new PlayCustomAdapter(PlayActivity.this,tsize);
						 int l=0;
						 String title;
						 eng= new String[c.getCount()];
						 eng1= new String[c.getCount()];
						 arb=new String[c.getCount()];
						 sound=new String[c.getCount()];
						 flagImage=new int[c.getCount()];
						 pid=new int[c.getCount()];
						 if (c != null) {
						     while (c.moveToNext()) {
						    	 if(table.equalsIgnoreCase("synonyms")){
						    		 title=c.getString(2);
						    		 sound[l]=c.getString(1);
						    		 pid[l]=c.getInt(0);
						    		   eng[l]=title+" : "+c.getString(3);
						    		   arb[l]=c.getString(4);
						    		   flagImage[l]=c.getInt(6);
							    		 mAdapter.addItem(eng[l],arb[l],flagImage[l],sound[l],pid[l]); 
							    		 l++;
						    	 }else{
						    		 title=c.getString(2);
						    		 sound[l]=c.getString(1);
						    		 pid[l]=c.getInt(0);
						    		   eng[l]=title;
						    		   arb[l]=c.getString(3);
						    		   flagImage[l]=c.getInt(5);
							    		 mAdapter.addItem(eng[l],arb[l],flagImage[l],sound[l],pid[l]); 
							    		 l++;
						    	 }
						     }
						 }
						 c.close();
							    
						    lv = (ListView)findViewById(R.id.listView);
						    lv.setAdapter(mAdapter);
						    lv.setSelection(playState);
						    lv_size=lv.getCount();
						   
				      
				     }

				    });
			} catch (Exception e) {
			e.printStackTrace();
			}
			}
	public void smallText(View v){
		// The size drops by 2 only while it is above 14, so 16 becomes 14 and 14 stays 14.
		if(tsize>14){ 
			tsize=tsize-2;
		}
		 // A local helper is opened and closed here, which leaves the field dbhelper open for the
		 // tap handler and PlayAllTask.
		 MyDb dbhelper=new MyDb(this);
		 dbhelper.openDataBase();
		 Cursor c=dbhelper.getWords(table,message);
		 
		 mAdapter = new PlayCustomAdapter(this,tsize);
		 int l=0;
		 String title;
		 eng= new String[c.getCount()];
		 eng1= new String[c.getCount()];
		 arb=new String[c.getCount()];
		 sound=new String[c.getCount()];
		 flagImage=new int[c.getCount()];
		 pid=new int[c.getCount()];
		 if (c != null) {
		     while (c.moveToNext()) {
		    	 if(table.equalsIgnoreCase("synonyms")){
		    		 title=c.getString(2);
		    		 sound[l]=c.getString(1);
		    		 pid[l]=c.getInt(0);
		    		   eng[l]=title+" : "+c.getString(3);
		    		   arb[l]=c.getString(4);
		    		   flagImage[l]=c.getInt(6);
			    		 mAdapter.addItem(eng[l],arb[l],flagImage[l],sound[l],pid[l]); 
			    		 l++;
		    	 }else{
		    		 title=c.getString(2);
		    		 sound[l]=c.getString(1);
		    		 pid[l]=c.getInt(0);
		    		   eng[l]=title;
		    		   arb[l]=c.getString(3);
		    		   flagImage[l]=c.getInt(5);
			    		 mAdapter.addItem(eng[l],arb[l],flagImage[l],sound[l],pid[l]); 
			    		 l++;
		    	 }
		     }
		 }
		 c.close();
		 dbhelper.close();
			    
		    lv = (ListView)findViewById(R.id.listView);
		    lv.setAdapter(mAdapter);
		    lv.setSelection(playState);
	}
	
	
	/**
	 * When plays is true the button stops the run; otherwise it starts one from playState.
	 */
	public void play(View v) {
		
		if (plays) {
			if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
				 mTask.cancel(true);
				 mTask = new PlayAllTask();		           
		        }
			setColor(-1);
    		stopPlay();
    		Button play=  (Button)findViewById(R.id.button2);
            play.setBackgroundResource(R.mipmap.play);
            lv.setSelection(playState);
		} else {
			setColor(-1);
			stopPlay();
			Button play=  (Button)findViewById(R.id.button2);
	        play.setBackgroundResource(R.mipmap.n_pause);
			if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
				 mTask.cancel(true);
				 mTask = new PlayAllTask();
		           
		        }
				else if (mTask.getStatus() == AsyncTask.Status.FINISHED){
					mTask.cancel(true);
				 mTask = new PlayAllTask();
			 playState=0;
				}
			
		 // An AsyncTask instance can execute only once, which is why every cancel or finish above
		 // swaps in a new PlayAllTask.
		 mflag=1;
		 mTask.execute(playState);
		}
		plays=!plays;
	}
	/**
	 * Rows before k are set white and row k is highlighted, then the loop stops, so rows after k
	 * keep their background; with k = -1 no row matches and every row is set white. For k = 2,
	 * rows 0 and 1 turn white, row 2 is highlighted, and rows 3 onward are untouched.
	 */
	public void setColor(int k){
		for(int i=0;i<lv.getCount();i++){
			if(i==k){
				getViewByPosition(k, lv).setBackgroundResource(R.drawable.color2);
				break;
			 }else{
					getViewByPosition(i, lv).setBackgroundResource(R.drawable.white_color);
			 }
		}
	}
	public void replay(View v) {
		// PlayAllTask reads replay at its start and after each row, so a toggle during a run takes
		// effect from the next row.
		replay=!replay;
		 Button bb = (Button)findViewById(R.id.button3);
		if(replay){
			bb.setBackgroundResource(R.mipmap.loop);
		}else{
			bb.setBackgroundResource(R.mipmap.noloop_b);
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
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * The previous player is released before a new one is made, so only one sound plays at a time.
	 * The name is looked up as a raw resource in this package; the completion listener clears the
	 * highlight and sets mflag to 0, the signal PlayAllTask waits for.
	 */
	public void PlaySound(String filename) {
		if(mediaPlr!=null){
			mediaPlr.reset();
			mediaPlr.release();
		}
		int id;
		 id = this.getResources().getIdentifier(filename,"raw",getPackageName());
		 if(id!=0){
	        mediaPlr=MediaPlayer.create(this,id);
	        mediaPlr.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
  			  public void onCompletion(MediaPlayer mp) {
  				setColor(-1);
  				mflag=0;
  			  }
  			});
	        mediaPlr.start();
		 }else{
			 // fall back to a default sound when the requested one is missing
			 id = this.getResources().getIdentifier("a1", "raw", getPackageName());
			 mediaPlr=MediaPlayer.create(this,id);
		        mediaPlr.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	   			  public void onCompletion(MediaPlayer mp) {
	   				setColor(-1);
	   				mflag=0;
	   			  }
	   			});
		        mediaPlr.start();
		 }
	}
	public void stopPlay(){
		if(mediaPlr!=null){ 
			mediaPlr.stop();
			mediaPlr.release();
			mediaPlr=null;
			// A stopped sound never reaches its completion listener, so mflag is put back to 1
			// here and a stop is not taken as a finish.
			mflag=1;
		}
	}
	
	/**
	 * Walks the list from the given start index, handing each index to the UI thread and then
	 * spinning until the sound started for it has finished.
	 */
	private class PlayAllTask extends AsyncTask<Integer, Integer, Integer>{

		
		@Override
		protected Integer doInBackground(Integer... startFrom) {
			int length = lv_size ;
			int count = startFrom[0];
			// playState at lv_size is pulled back to 0, but count keeps the start value it was
			// given.
			if(playState==length){
				playState=0;
			}
			// Replay wraps count to 0 at the end each time, so with replay on the loop ends only
			// by cancellation. With 3 rows and a start of 1, no replay plays rows 1 and 2 and
			// returns 3; with replay it plays 1, 2, 0, 1 and so on.
			if(replay){
				if(count==length){
					count=0;
				}
			}   
			while(count<length){
				playState=count;
				 // publishProgress only queues the index for onProgressUpdate; the sound starts on
				 // the UI thread while this thread moves on to the wait.
				 publishProgress(count);
				    count++;
				    if(replay){
						if(count==length){
							count=0;
						}
					}
				  if (isCancelled()) return null;
				  // wait until the current sound has finished playing
				  while(true){
					  if (isCancelled()){
						  return null;
					  }
					  // Resetting mflag to 1 consumes the finish signal, so the next row waits for
					  // its own sound.
					  if(mflag==0){
						mflag=1;
						  break;
					  }
				  };
			    }
			
	    return count;
		}
	 /**
	  * Runs on the UI thread for each published index: scrolls to the row, marks it through
	  * updateFav, highlights it and starts its sound.
	  */
	 protected void onProgressUpdate(Integer...progress) {
			 lv.setSelection(progress[0]);
			 dbhelper.updateFav(table,pid[progress[0]],1);
			    setColor(progress[0]);
				 PlaySound(sound[progress[0]]);
		     
		 }
	 /**
	  * AsyncTask calls this only when the run ends without cancellation, which means after the
	  * last row with replay off; it returns the list to row 0 and the play icon.
	  */
	 protected void onPostExecute(Integer result) {
		 lv.setSelection(0);
		 setColor(0);
		 Button play=  (Button)findViewById(R.id.button2);
		 play.setBackgroundResource(R.mipmap.play);
		    plays=false;
		 }
	}
	@Override
	 public void onDestroy(){
		  mTask.cancel(true);
		  mflag=1;
		  stopPlay();
		  SharedPreferences settings = getSharedPreferences("pgfile", MODE_PRIVATE);
		  SharedPreferences.Editor editor = settings.edit();
		  editor.putInt("pg", tsize);
		  editor.commit();
		  dbhelper.close();
	      super.onDestroy();
	 }
}
