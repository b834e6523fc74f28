/*
 * Shows the rows of one favourites list and plays the sound stored with each row, either one row
 * on tap or every row in turn through PlayAllTask. onCreate reads the rows from MyDb into static
 * arrays and a PlayFavAdapter. The static remove, sendto and cpage values are read back by the
 * adapter when it restarts this screen after a delete. Auto-play runs a background loop that asks
 * the UI thread to play row i, then spins until a completion listener clears mflag, so PlaySound,
 * PlaySoundtwo, stopPlay and PlayAllTask share mflag, playState and the two MediaPlayer fields.
 * Text size lives in tsize, is changed from a popup seek bar and is saved to preferences in
 * onDestroy.
 */
package solnorio.levelthree.learnenglish.nu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PlayFav extends Activity{
	private PlayAllTask mTask;
	private PlayFavAdapter mAdapter;
	ListView lv ;
	String message;
	/**
	 * Parallel arrays filled from the same cursor row index; being static, they are shared by
	 * every instance of this screen.
	 */
	static String[] eng;
	static String[] arb;
	/**
	 * Page to return to; it defaults to "Favourite" and is passed along on every restart and on
	 * back.
	 */
	static String cpage;
	static String[] sound;
	static String[] tbname;
	static int[] pid;
	MyDb dbhelper ;
	MediaPlayer mediaPlr;
	MediaPlayer mediaPlr1;
	/**
	 * When true, PlayAllTask wraps from the last row back to row 0 and keeps playing until
	 * cancelled.
	 */
	boolean replay=false;
	/**
	 * True while the play button shows the pause icon; play() and row taps keep it in step with
	 * that icon.
	 */
	boolean plays=false;
	/**
	 * Row text size in sp; overwritten from the "pg" preference in onCreate.
	 */
	int tsize=18;
	/**
	 * Row count, used by PlayAllTask as the end of the list.
	 */
	int lv_size=0;
	int dflag=0;
	/**
	 * Copy of the list code from the intent, read by PlayFavAdapter when it restarts this screen
	 * after a delete.
	 */
	static String sendto;
	/**
	 * Edit mode flag: "s" shows the delete icons in PlayFavAdapter and labels the rm button with
	 * doneText; any other value is normal mode.
	 */
	static String remove="n";
	boolean showpop=false;
	boolean dismiss=false;
	private PopupWindow pwindo;
	int k=0;
	SeekBar seekBar;
	TextToSpeech t1;
	String[] tsounds ;
	/**
	 * Row index where play-all starts or resumes; updated by the task and by row taps.
	 */
	static int playState=0;
	int flag=0;
	
	/**
	 * Last seek bar value, turned into tsize when the user lets go of the bar.
	 */
	int prog;
	/**
	 * Set to 0 by a completion listener when a clip ends. PlayAllTask waits for that before
	 * moving to the next row, and sets it back to 1.
	 */
	volatile int mflag=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.playlist_3);
		// Variables.test_ad chooses a request that marks the emulator and the device id from
		// resources as test devices.
		if(Variables.test_ad)
		{
			AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice(getText(R.string.device_id).toString())
				.build();
		mAdView.loadAd(adRequest);
		}
		else
		{
			AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		}
		SharedPreferences settings = getSharedPreferences("pgfile", MODE_PRIVATE);
	    // A missing preference yields 0, which PlayFavAdapter treats as keeping the layout's own
	    // text size.
	    tsize = settings.getInt("pg",0);
		TextView abar_text = (TextView) findViewById(R.id.abarT);
		
		
		// The task is created here but only started by play().
		mTask=new PlayAllTask();
		Intent intent = getIntent();
		
		cpage=intent.getStringExtra("cpage");
		if(cpage==null) {cpage="Favourite";}
		 message = intent.getStringExtra("code");
		 sendto=message;
		abar_text.setText(message);
		// Reset the static index so a fresh screen starts from the first row.
		playState=0;
		remove = intent.getStringExtra("remove");
		if(remove==null){
			remove="n";
		}
		 dbhelper = new MyDb(this);
			dbhelper.openDataBase();
		// Cursor columns used: 0 row id, 1 sound name, 2 eng text, 3 arb text, 5 tbname, 6 pid;
		// the arrays are sized to the row count first.
		Cursor c = dbhelper.getFav(message);
		
		mAdapter = new PlayFavAdapter(PlayFav.this,tsize);
		
		
		int l=0;
		eng=new String[c.getCount()];
		 arb=new String[c.getCount()];
		tbname=new String[c.getCount()];
		sound=new String[c.getCount()];
		pid=new int[c.getCount()];
		if (c != null) {
	        while (c.moveToNext()) 
	        {
	        	String title =c.getString(2);
	        	sound[l]=c.getString(1);
	        	eng[l]=title;
	        	arb[l]=c.getString(3);
	        	pid[l]=c.getInt(6);
	        	tbname[l]=c.getString(5);
	        	mAdapter.addItem(eng[l], arb[l],tbname[l],pid[l],sound[l],c.getInt(0));
	        	l++;
	        }}
		
		
	        
	        // With no rows left, go back to FavActivity instead of showing an empty list.
	        if(c.getCount()==0)
	        {
	        	Intent intent1 = new Intent(PlayFav.this, FavActivity.class);
	        	intent1.putExtra("remove", "n");
	        	intent1.putExtra("cpage", cpage);
	        	
	        	startActivity(intent1);
	        	PlayFav.this.finish();
	        }
	        c.close();
		
		
		
		lv = (ListView) findViewById(R.id.listView);
	   lv.setAdapter(mAdapter);
		// Read after setAdapter so it matches the adapter's item count.
		lv_size=lv.getCount();
	        
		
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,int position, long id) {
				// A tap stops any play-all run; the task is replaced because an AsyncTask instance
				// cannot be executed twice.
				if (mTask.getStatus() ==AsyncTask.Status.RUNNING ) {
					mTask.cancel(true);
					mTask=new PlayAllTask();
					
			}
				stopPlay();
											
				view.setSelected(true);
				
				setColor(position);
				
				
				String msg=mAdapter.getItem(position);
				 // A sound value of the form "a,b" names two clips played one after the other;
				 // tsounds[0] is "a" and tsounds[1] is "b".
				 if(msg.contains(","))
	             {
	            	 tsounds = msg.split(",");
	            	 PlaySoundtwo(tsounds[0],tsounds[1]);
	             }
	             else{
	            	 PlaySound(msg);
	             }
			
	        	   ((Button) findViewById(R.id.button2)).setBackgroundResource(R.mipmap.play);
	            // The button shows play again, and the next play() starts from the tapped row.
	            plays=false;
	            playState=position;
				}

		});
			
			
		lv.setSelection(playState);
        setColor(playState);
      
      	Button rtx= (Button) findViewById(R.id.rm);
      	// Edit mode labels the button with doneText, normal mode with editText.
      	if(remove.equalsIgnoreCase("s"))
    	{
      		rtx.setText(R.string.doneText);
    	}
    	else
    	{
    		rtx.setText(R.string.editText);
    	}


	}
	/**
	 * Toggles edit mode by restarting this screen with remove flipped between "s" and "n", keeping
	 * the same list code and page.
	 */
	public void remove(View v)
	{
		if(remove.equalsIgnoreCase("s"))
    	{
			Intent intent = new Intent(PlayFav.this, PlayFav.class);
			intent.putExtra("code", sendto);
			 intent.putExtra("remove", "n");
			 intent.putExtra("cpage", cpage);
			 startActivity(intent);
			 PlayFav.this.finish();    
    	}
    	else
    	{
    		Intent intent = new Intent(PlayFav.this, PlayFav.class);
			intent.putExtra("code", sendto);
			 intent.putExtra("remove", "s");
			 intent.putExtra("cpage", cpage);
			 startActivity(intent);
			 PlayFav.this.finish();    
    		
    	}
	}
	/**
	 * Toggles the text size popup; showpop tracks whether it is open.
	 */
	public void changeText(View v)
	{ 
		if(!showpop)
		{
			initiatePopupWindow();
		}
		else{
			pwindo.dismiss();
		}
		showpop=!showpop;
	}
	/**
	 * Shows the seek bar popup below the abar layout. Releasing the bar recomputes tsize and
	 * rebuilds the adapter from a fresh query, so every row uses the new size.
	 */
	private void initiatePopupWindow() { 
        try {
            //We need to get the instance of the LayoutInflater
            LayoutInflater inflater = (LayoutInflater) PlayFav.this .getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
           
            View layout = inflater.inflate(R.layout.popup,(ViewGroup) findViewById(R.id.pbar1));
                    pwindo = new PopupWindow(layout,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                
                RelativeLayout rl= (RelativeLayout) findViewById(R.id.abar);

            	 // show the popup just below the action bar
            	 int y = rl.getTop() + rl.getHeight();
                    pwindo.showAtLocation(layout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
                    SeekBar seekBar = (SeekBar) layout.findViewById(R.id.progressBar3);
                    // Maps the size to a bar position at five steps per sp above 16, so tsize 18
                    // gives progress 10.
                    seekBar.setProgress((tsize-16)*5);
                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
        			{
        				 
        				public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
        					prog = progresValue;
        					 
        				}
        
        				
        				
        				public void onStartTrackingTouch(SeekBar seekBar) {
        				}
        
        				
        				
        				public void onStopTrackingTouch(SeekBar seekBar) {
        					// prog/5 is integer division before ceil: progress 23 gives 4, so
        					// tsize becomes 20, and progress 0 gives the smallest size, 16.
        					tsize=(int) Math.ceil(prog/5)+16;
        					// Repeats onCreate's loading, with the same column layout, into a new
        					// adapter.
        					dbhelper.openDataBase();
        					Cursor c = dbhelper.getFav(message);
        					
        					mAdapter = new PlayFavAdapter(PlayFav.this,tsize);
        					
        					eng=new String[c.getCount()];
        					 arb=new String[c.getCount()];
        					tbname=new String[c.getCount()];
        					sound=new String[c.getCount()];
        					pid=new int[c.getCount()];
        					int l=0;
        					
        					
        					if (c != null) {
        				        while (c.moveToNext()) 
        				        {
        				        	String title =c.getString(2);
        				        	sound[l]=c.getString(1);
        				        	eng[l]=title;
        				        	arb[l]=c.getString(3);
        				        	pid[l]=c.getInt(6);
        				        	tbname[l]=c.getString(5);
        				        	mAdapter.addItem(eng[l], arb[l],tbname[l],pid[l],sound[l],c.getInt(0));
        				        	l++;
        				        }}
        					else
        					{
        						PlayFav.this.finish();
        					}
        					
        					if(c.getCount()==0)
        					{
        						Intent intent = new Intent(PlayFav.this, FavActivity.class);
        						intent.putExtra("remove", "n");
        						startActivity(intent);
        						PlayFav.this.finish();
        					}
        					c.close();
        					lv = (ListView) findViewById(R.id.listView);
        					     lv.setAdapter(mAdapter);
        					     
        						// Keep the list scrolled to the current play row after the adapter
        						// swap.
        						lv.setSelection(playState);

        						lv_size=lv.getCount();
        				}
        			});
               
        } 
        catch (Exception e)
        {
        	e.printStackTrace();
        }
    }
	/**
	 * Returns the on-screen row view when pos is visible, and otherwise asks the adapter for a new
	 * view that is not attached to the list. Example: with the first visible row at 4 and 6
	 * children, rows 4 to 9 are visible, so pos 7 gives child 3.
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
	
	/**
	 * Play button handler. When playing, it cancels the task and stops audio; otherwise it starts
	 * a new run from playState. A finished task also resets playState to 0, so a run that reached
	 * the end starts again from the top, while a pending task keeps the row last tapped.
	 */
	public void play(View v)
	{
		if(plays==true){
			if (mTask.getStatus() ==AsyncTask.Status.RUNNING ) {
				mTask.cancel(true);
				mTask=new PlayAllTask();
				
		}
            stopPlay();
            ((Button) findViewById(R.id.button2)).setBackgroundResource(R.mipmap.play);  
            setColor(-1);
           
          }
          
          else{
        	  ((Button) findViewById(R.id.button2)).setBackgroundResource(R.mipmap.n_pause);
        	setColor(-1);
          stopPlay();
              if (mTask.getStatus() ==AsyncTask.Status.RUNNING ) {
						mTask.cancel(true);
						 mTask=new PlayAllTask();
					}
				else if(mTask.getStatus() ==AsyncTask.Status.FINISHED )
				{
					mTask.cancel(true);
					 mTask=new PlayAllTask();
					 playState=0;
				}
				// Clear any stale completion signal so the new task waits for its own first clip.
				mflag=1;
				mTask.execute(playState);
            }
	plays=!plays;
	
	}
	/**
	 * Highlights row k and gives every other row the plain background; -1 matches no row, so it
	 * clears all highlights.
	 */
	public void setColor(int k)
	{

		for (int i=0; i < lv.getCount(); i++) { 
			  if(!(i==k))
			  {
				  getViewByPosition(i, lv).setBackgroundResource(R.drawable.white_color);
			  }
			else
			{
				getViewByPosition(k, lv).setBackgroundResource(R.drawable.color2);
			}
				
			  }
	}
	/**
	 * Toggles looping; PlayAllTask reads replay on each step, so the change also affects a run
	 * already in progress.
	 */
	public void replay(View v)
	{
		replay=!replay;
		Button bb = (Button) findViewById(R.id.button3);
		if(replay)
			bb.setBackgroundResource(R.mipmap.loop);
		else
			bb.setBackgroundResource(R.mipmap.noloop_b);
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
	/**
	 * Plays the raw resource named fileName on mediaPlr, releasing the previous player first. A
	 * name with no matching resource gives id 0 and falls back to the raw resource "a1". The
	 * completion listener clears the highlight and sets mflag to 0, which lets PlayAllTask move on
	 * to the next row.
	 */
	public void PlaySound(String fileName){
       
        if(mediaPlr != null)
		{
			mediaPlr.reset();
			mediaPlr.release();
		}
       
        //Get resource_id of audio file located in raw folder.
       int sound_id= getResources().getIdentifier(fileName, "raw", getPackageName());
	   if(!(sound_id==0))
	   {
       mediaPlr = MediaPlayer.create(this, sound_id);
       
      mediaPlr.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

    	     
    	    	public void onCompletion(MediaPlayer mp) {
    	    		
    	    		 PlayFav.this.setColor(-1);
    	    		 mflag=0;
    	    	   }

    	 });
      mediaPlr.start();
	   }
      
	   else
	   {
		   sound_id= getResources().getIdentifier("a1", "raw", getPackageName());
		   
		   mediaPlr = MediaPlayer.create(this, sound_id);
		   mediaPlr.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

	    	     
	    	    	public void onCompletion(MediaPlayer mp) {
	    	    		 PlayFav.this.setColor(-1);
	    	    		 mflag=0;
	    	    	   }

	    	 });
	      mediaPlr.start();
		   	   
		   
	   }
       
    }
	
	/**
	 * Plays the first clip on mediaPlr1 and, when it ends, passes the second name to PlaySound, so
	 * mflag is cleared only after both clips; a missing first name falls back to "a1" as in
	 * PlaySound.
	 */
	public void PlaySoundtwo(String fileName,final String filenam2){
	       
        if(mediaPlr != null)
		{
			mediaPlr.reset();
			mediaPlr.release();
			mediaPlr = null;
		}
        
       //Get resource_id of audio file located in raw folder.
       int sound_id= getResources().getIdentifier(fileName, "raw", getPackageName());
   	   if(!(sound_id==0))
   	   {
          mediaPlr1 = MediaPlayer.create(this, sound_id);
       
        //set listener on media player, so we can know when the file playing is over.
        mediaPlr1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            
    	     
	    	public void onCompletion(MediaPlayer mp) {
	    		 PlaySound(filenam2);
	    	   }

	 });
       
        
        //start playing.
        mediaPlr1.start();}
   	   else
	   {
		   sound_id= getResources().getIdentifier("a1", "raw", getPackageName());
		   
		   mediaPlr1 = MediaPlayer.create(this, sound_id);
		   mediaPlr1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		    	public void onCompletion(MediaPlayer mp) {
		    		 PlaySound(filenam2);
		    	   }
		 });
		   mediaPlr1.start();
	   }
           
    }
	/**
	 * Stops and releases both players; mflag is reset to 1 only when mediaPlr was set.
	 */
	public void stopPlay()
	{
            if(mediaPlr != null)
            {  	   
                mediaPlr.stop();
                mediaPlr.release();
                mediaPlr = null;
                mflag=1;
            }
            if(mediaPlr1 != null)
            {  	   
                mediaPlr1.stop();
                mediaPlr1.release();
                mediaPlr1 = null;
            }
	}
/**
 * Ends the task and the playback before closing the database, then saves tsize under "pg" so the
 * next screen opens with the same size.
 */
@Override
	public void onDestroy() {
		mTask.cancel(true);
		mflag=1;
		stopPlay();
		setColor(-1);
		dbhelper.close();
		
		SharedPreferences settings = getSharedPreferences("pgfile", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putInt("pg", tsize);
		editor.commit();
		super.onDestroy();
	}

/**
 * Back stops the audio and returns to FavActivity, sending the current page as both pk and cpage.
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event)
{
 
  if (keyCode == KeyEvent.KEYCODE_BACK)
  {   
		stopPlay();
		Intent intent = new Intent(PlayFav.this, FavActivity.class);
		intent.putExtra("pk", cpage);
		intent.putExtra("remove", "n");
		intent.putExtra("cpage", cpage);
		startActivity(intent);
		PlayFav.this.finish();
   }

    return super.onKeyDown(keyCode, event);
}

/**
 * Background loop over the rows, starting at the index given to execute. For each row it stores
 * playState, publishes the index so onProgressUpdate plays it on the UI thread, then spins until a
 * completion listener sets mflag to 0. Example without replay, with lv_size 3 and a start of 1:
 * rows 1 and 2 play, then i is 3, the loop ends and 3 is returned. With replay, i wraps from
 * lv_size to 0 and the loop ends only by cancellation.
 */
private class PlayAllTask extends AsyncTask<Integer, Integer, Integer> {
	    
	@Override
	    protected Integer doInBackground(Integer... val) 
	{
		int i=val[0];
		if(playState==lv_size) {playState=0;}
		if(replay)
		{
			if(i==lv_size) i=0;
		}
			outer:
			while (i< lv_size )
			{ 
				 playState=i;
	            publishProgress(i);
	           
	            i++;
	            if(replay&&i==lv_size) i=0;
  			// A cancelled task returns null, and AsyncTask then calls onCancelled instead of
  			// onPostExecute.
  			if (isCancelled()) {
	                  return null;
	                }
	        // wait until the current item has finished playing
	        while(!isCancelled())
	        {
  			if (mflag==0) {
				if(replay&&i==lv_size) i=0;
				if(!replay&&i==lv_size) i=lv_size;
				
				// Reset the signal before the next row so the wait is for that row's clip.
				mflag=1;
				continue outer;
		}
	        }
			return null;
			}
			return i;
    }
	
	/**
	 * Runs on the UI thread: scrolls to and highlights the row, then plays its sound, splitting
	 * "a,b" values the same way a row tap does.
	 */
	@Override
	    protected void onProgressUpdate(Integer... progress) 
	   {
        
        
		lv.setSelection(progress[0]);
		PlayFav.this.setColor(progress[0]);
		if(mAdapter.getItem(progress[0]).contains(","))
		{
					tsounds=(mAdapter.getItem(progress[0])).split(",");
					PlaySoundtwo(tsounds[0],tsounds[1]);
					
				
		}
		else
			PlayFav.this.PlaySound(mAdapter.getItem(progress[0]));
		
	    }

	    /**
	     * Reached only when the run ends without cancellation: scrolls to the top, clears the
	     * highlights and resets the play button and plays.
	     */
	    @Override
	    protected void onPostExecute(Integer result)
	    {
	    	lv.setSelection(0);
	    	
	    	PlayFav.this.setColor(-1);
	    	((Button) findViewById(R.id.button2)).setBackgroundResource(R.mipmap.play);
	        plays=false;
	    }
	}	
}
