/*
 * Shows one conversation's lines from the database as a list, plays each line's raw audio resource
 * on tap or in sequence, and offers a text-size popup plus entry points to quizzes and keyword
 * lists. onCreate reads the "pk" and "cpage" extras and fills ConversationAdapter and the parallel
 * eng, arb and pid arrays from a cursor. PlayAllTask walks rows on a background thread and
 * publishes each index so the UI thread starts that row's sound. It then spins until a MediaPlayer
 * completion listener sets mflag to 0. playState, mflag and plays are shared by the task, the
 * listeners and the button handlers, and the text size is kept in the "pgfile" preferences under
 * "pg".
 */
package solnorio.levelthree.learnenglish.nu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ConversationActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Row index that sequential playback has reached; play() resumes from it when the task has not
	 * finished, and onCreate resets it to 0.
	 */
	static int playState=0;
	static String message="",table="conversations",cpage="",cpage1="";
	ListPopupWindow listPopupWindow;
	showAlert alert;
	String qtitle;
	ListView lv,lv1;
	protected PowerManager.WakeLock mWakeLock;
	MediaPlayer mediaPlr;
	boolean replay=false;
	boolean plays=false;
	SeekBar seekBar ;
	int tsize = 18;

	int lv_size=0,trans_col=5,alfa=30;
	private PlayAllTask mTask;
	String products[]={"Camera","Laptop","Watch"};
	int dflag=0;
	boolean showpop=false,dismiss=false;
	int k=0,flag=0,prog;
	/**
	 * Handshake between PlayAllTask's background loop and the completion listeners on the main
	 * thread: 0 means the current sound ended, and 1 means keep waiting. It is volatile so the
	 * spinning thread sees the listener's write.
	 */
	volatile int mflag=1;
	private PopupWindow pwindo;
	MyDb dbhelper;
	TextToSpeech t1;
	static String[] eng;
	static String[] arb;
	
	int[] pid;
	
	 private ConversationAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.playlist_2);
		
		alert=new showAlert(this);
		if(Variables.test_ad){
		    AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(this.getText(R.string.device_id).toString()).build();
		    AdView mAdView = (AdView) findViewById(R.id.adView);
		    mAdView.loadAd(adRequest);
		}
		else{
			AdView mAdView = (AdView) findViewById(R.id.adView);
		    AdRequest adRequest = new AdRequest.Builder().build();
		    mAdView.loadAd(adRequest);
		}
		
		
		// The three popup entries are replaced with localized labels; their order fixes the
		// positions that onItemClick maps to quiz screens.
		products[0]=this.getText(R.string.conversation_listening).toString();
		products[1]=this.getText(R.string.conversation_text).toString();
		products[2]=this.getText(R.string.conversation_both).toString();
		qtitle=this.getText(R.string.conversation_popup_title).toString();
		cpopadapter popadap=new cpopadapter(this ,false);
		for(int i=0;i<products.length;i++){
			popadap.addItem(products[i]);
		}
		
		
		lv1=(ListView)findViewById(R.id.listView1);
		TextView tt=new TextView(this);
		tt.setText(qtitle);
		tt.setPadding(0, 10, 0, 10);
		tt.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		lv1.addHeaderView(tt);
		lv1.setAdapter(popadap);
		lv1.setOnItemClickListener(this);
		
		playState=0;
		
		SharedPreferences settings = getSharedPreferences("pgfile", MODE_PRIVATE);
		tsize = settings.getInt("pg", 18);
		
		TextView abar_text=(TextView)findViewById(R.id.abarT);
		mTask   = new PlayAllTask();
		Intent intent = getIntent();
		message = intent.getStringExtra("pk");
		cpage = intent.getStringExtra("cpage");
		cpage1 = intent.getStringExtra("cpage");
		// Titles over 16 characters are cut to their first 10 plus "..", so a 20-character title
		// shows as 12 characters; cpage1 keeps the full title for the quiz screens.
		if(cpage.length()>16){
			cpage=cpage.substring(0,10)+"..";
		}
		abar_text.setText(cpage);
		dbhelper=new MyDb(this);
		Cursor c;
		
		dbhelper.openDataBase();
		c=dbhelper.getConversations(message);
		
		
		
		
		mAdapter = new ConversationAdapter(this,tsize);
		
		// Arrays are sized from the cursor count and filled in cursor order, so index i in eng,
		// arb and pid matches adapter position i. Columns used are 0 as the record id, 1 as the
		// sound name, 2 and 3 as the two texts and 5 as the image id.
		eng=new String[c.getCount()];
		arb=new String[c.getCount()];
		
		pid=new int[c.getCount()];
		int l=0;
		if (c != null) {
		    while (c.moveToNext()) {
		    	
		    	String title = c.getString(2);
		    	pid[l]=c.getInt(0);
		    	eng[l]=title;
		    	arb[l]=c.getString(3);
		    	mAdapter.addItem(eng[l], arb[l], c.getInt(5), c.getString(1),c.getInt(0));
		    	l++;
		    	
		    }
		}
		c.close();
		
		
		
		  lv = (ListView) findViewById(R.id.listView);
		  lv.setAdapter(mAdapter);
		  lv_size=lv.getCount();
		  
		  
		  lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A running sequence is cancelled before a single row plays; an AsyncTask can
					// run only once, so a new PlayAllTask replaces it.
					if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
		 				mTask.cancel(true);
		 				mTask = new PlayAllTask();
		 			}
					view.setSelected(true);
					setColor(position);
					
					String msg=mAdapter.getItem(position);
					stopPlay();
					dbhelper.updateFav(table, pid[position], 1);
					// Clearing plays makes the next play-button press start a sequence instead of
					// stopping one.
					plays=false;
					PlaySound(msg);
					((Button)findViewById(R.id.button2)).setBackgroundResource(R.mipmap.play);
				}
		  });
		  
		  lv.setSelection(playState);
		  setColor(playState);
	}
	
	
	
	/**
	 * Toggles the font-size popup, with showpop recording whether it is currently shown.
	 */
	public void changeText(View v){
		if(!showpop) {
			initiatePopupWindow();   
        }
		else{
			pwindo.dismiss();
		}
		showpop=!showpop;
		}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		
		RelativeLayout rr=(RelativeLayout)findViewById(R.id.cqqbar);
		
		// Position 0 is the header TextView added in onCreate, so positions 1 to 3 map to the
		// listening, text and both entries. Listening opens ConversationQuiz1, text opens
		// ConversationQuiz2 and both opens ConversationQuizActivity; a header tap gives -1 and
		// does nothing.
		if(position-1==2)
		{
			rr.setVisibility(View.INVISIBLE);
			Intent intent = new Intent(this, ConversationQuizActivity.class);
			intent.putExtra("cpage",cpage1);
			intent.putExtra("pk",message );
			startActivity(intent);
		}
		else if(position-1==0)
		{
			rr.setVisibility(View.INVISIBLE);
			Intent intent = new Intent(this, ConversationQuiz1.class);
			intent.putExtra("cpage",cpage1);
			intent.putExtra("pk",message );
			startActivity(intent);
		}
		else if(position-1==1)
		{
			rr.setVisibility(View.INVISIBLE);
			Intent intent = new Intent(this, ConversationQuiz2.class);
			intent.putExtra("cpage",cpage1);
			intent.putExtra("pk",message );
			startActivity(intent);
		}
	}
	
	
	private void initiatePopupWindow() {
        try {
            //We need to get the instance of the LayoutInflater
        	
            LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //Inflate the view from a predefined XML layout
            View layout = inflater.inflate(R.layout.popup, (ViewGroup) findViewById(R.id.pbar1));
            RelativeLayout rl=(RelativeLayout)findViewById(R.id.abar);
            // The bottom edge of the abar layout, so the popup is placed just below that bar.
            int y=rl.getTop()+rl.getHeight();
            
            pwindo = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
            pwindo.showAtLocation(layout, Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, y);
            seekBar = (SeekBar) layout.findViewById(R.id.progressBar3);
            TextView fsizet=(TextView) layout.findViewById(R.id.bb);
            fsizet.setText(this.getText(R.string.fontsize_text));
            // Maps text size to slider progress at 5 units per size step: size 18 gives progress
            // 10.
            seekBar.setProgress( (tsize-16)*5 );
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

      			@Override
      			public void onProgressChanged(SeekBar seekBar, int progress,
      					boolean fromUser) {
      				prog=progress;
      			}

      			@Override
      			public void onStartTrackingTouch(SeekBar seekBar) {
      				
      			}

      			@Override
      			public void onStopTrackingTouch(SeekBar seekBar) {
      				// prog/5 is integer division, so ceil has no effect and sizes step down:
      				// progress 12 gives 2, and 2 + 16 gives size 18.
      				tsize=(int)Math.ceil(prog/5)+16;
      				
              				// The adapter takes its text size only in its constructor, so the rows
              				// are reloaded into a new adapter and the eng, arb and pid arrays are
              				// rebuilt to stay aligned with it.
              				dbhelper.openDataBase();
      		
              		Cursor c=dbhelper.getConversations(message);
              		
              		mAdapter = new ConversationAdapter(ConversationActivity.this,tsize);
              		
              		
              		eng=new String[c.getCount()];
              		arb=new String[c.getCount()];
              		
              		pid=new int[c.getCount()];
              		int l=0;
              		if (c != null) {
                  		   while (c.moveToNext()) {
                  		    	
                  		    	String title = c.getString(2);
                  		    	pid[l]=c.getInt(0);
                  		    	eng[l]=title;
                  		    	arb[l]=c.getString(3);
                  		    	mAdapter.addItem(eng[l], arb[l], c.getInt(5), c.getString(1),c.getInt(0));
                  		    	l++;
                  		    	
                  		    }
                  		}
              		c.close();
              		  
              		  lv = (ListView) findViewById(R.id.listView);
              		  lv.setAdapter(mAdapter);
              		  lv.setSelection(playState);
              		  lv_size=lv.getCount();
      				
              		
      				
      			}
      			
      		});

            
        } catch (Exception e) {
            e.printStackTrace();
             
        }
    }
	
	
	/**
	 * Visible rows return the list's own child view. Off-screen positions get a new view built by
	 * the adapter that is not attached to the list.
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
	 * A single button both stops and starts sequential playback, and plays flips at the end to
	 * track which one comes next.
	 */
	public void play(View v){
		
		if(plays){//agar chaal raha hai to ruk jayega
			if (mTask.getStatus() == AsyncTask.Status.RUNNING) {      
 				mTask.cancel(true);
 				mTask = new PlayAllTask();
 			}
			stopPlay();
			((Button)findViewById(R.id.button2)).setBackgroundResource(R.mipmap.play);
			lv.setSelection(playState);
			setColor(-1);
		}
		else{
			setColor(-1);
			stopPlay();
			((Button)findViewById(R.id.button2)).setBackgroundResource(R.mipmap.n_pause);
			if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
 				mTask.cancel(true);
 				mTask = new PlayAllTask();
 			}
			else if(mTask.getStatus() == AsyncTask.Status.FINISHED){
				mTask.cancel(true);
				mTask = new PlayAllTask();
				playState=0;
			}
			// Resetting to 1 makes the task wait for the new sound's completion rather than act on
			// an earlier one.
			mflag=1;
			mTask.execute(playState);
		}//if end
		plays=plays?false:true;
	}//play end
	
	/**
	 * Toggles looping; PlayAllTask reads replay after each row, so the change applies to a running
	 * sequence.
	 */
	public void replay(View v){//isme bas switch hoga
		replay=!replay;
		Button bb=(Button)findViewById(R.id.button3);
		if(replay){//mark it
			bb.setBackgroundResource(R.mipmap.loop);
		}
		else{
			bb.setBackgroundResource(R.mipmap.noloop_b);
		}
		
	}
	
	
	
	
	
	 /**
	  * Takes the starting row index and returns the index after the last row published; all
	  * MediaPlayer work happens on the UI thread through onProgressUpdate.
	  */
	 private class PlayAllTask extends AsyncTask<Integer, Integer, Integer> {
		    @Override
		    protected Integer doInBackground(Integer... itno) {
		        
		    	int j=itno[0];
		    	// A start equal to lv_size is past the last row.
		    	if(playState==lv_size){
		    		//reset hoga
		    		playState=0;
		    	}
		    	// When looping, a start past the end wraps to row 0. With 4 rows, j runs 0, 1, 2,
		    	// 3 and then wraps from 4 back to 0, so the loop ends only when the task is
		    	// cancelled.
		    	if(replay && j==lv_size){
		    		//reset hoga
		    		j=0;
		    	}
		    	while((j<lv_size)){
		    	playState=j;
		    	
		    	// Hands the index to onProgressUpdate, which highlights the row and starts its
		    	// sound.
		    	publishProgress(j);
		    	
		    	j+=1;
		    	
		    	if(replay && j==lv_size){
		    		//reset hoga
		    		j=0;
		    	}
		    	if(isCancelled())
                    return null;
		    	
		    	// wait until the current sound has finished playing
		    	while(true) {
		    		if(isCancelled())
	                    return null;
        			if (mflag==0)
        			{
        				mflag=1;
        				break;
        			} 
        		}
		    	}
		    	
				return j;
		    	
		    }
		    

		    @Override
		    protected void onProgressUpdate(Integer... progress) {
		    	lv.setSelection(progress[0]);
		    	setColor(progress[0]);
		    	// pid, eng and arb share the adapter's positions, so the published index selects
		    	// the matching record id and sound name.
		    	dbhelper.updateFav(table, pid[progress[0]], 1);
		    	String path=mAdapter.getItem(progress[0]);
		    	PlaySound(path);
		    	
		    }
		    


			/**
			 * AsyncTask calls this only when the task was not cancelled, so it resets the list,
			 * the highlight and the button only after a natural end.
			 */
			@Override
		    protected void onPostExecute(Integer result) {
				lv.setSelection(0);
				setColor(-1);
				((Button)findViewById(R.id.button2)).setBackgroundResource(R.mipmap.play);
				plays=false;
		    }
		}
	
	
	
	/**
	 * Highlights row k and whitens every other row; passing -1 clears all highlights because no
	 * index matches.
	 */
	public void setColor(int k){
		for(int i=0;i<lv.getCount();i++){
			if(i!=k){
				getViewByPosition(i, lv).setBackgroundResource(R.drawable.white_color);
			}
			else
				getViewByPosition(k, lv).setBackgroundResource(R.drawable.color2);
		}
	}
	/**
	 * Stops playback, then opens PlayActivity on the conversations_keywords table only when that
	 * table has rows for this conversation. It passes the shortened title in cpage.
	 */
	public void qq(View v){
		mTask.cancel(true);
		mflag=1;
		stopPlay();
		Cursor c=dbhelper.getWords("conversations_keywords", message);
		if(c.getCount()>0){
			Intent intent = new Intent(this, PlayActivity.class);
			intent.putExtra("pk", message);
			intent.putExtra("cpage", cpage);
			intent.putExtra("table", "conversations_keywords");
			startActivity(intent);
		}
		else{
			alert.showAlert(this.getText(R.string.no_keywords).toString());
		}
		c.close();
	}
	public void hidepop(View v){
		RelativeLayout rr=(RelativeLayout)findViewById(R.id.cqqbar);
		rr.setVisibility(View.INVISIBLE);
	}
	/**
	 * Shows the quiz chooser bar only if getConversationsQuizz returns rows; otherwise it shows
	 * the no-quiz alert.
	 */
	public void info(View v){
		mTask.cancel(true);
		mflag=1;
		stopPlay();
		Cursor c=dbhelper.getConversationsQuizz(message);
		if(c.getCount()>0){
			RelativeLayout rr=(RelativeLayout)findViewById(R.id.cqqbar);
			rr.setVisibility(View.VISIBLE);
		}
		else{
			alert.showAlert(this.getText(R.string.no_quizz).toString());
		}
		c.close();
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
	 * Releases any earlier player first, so at most one player is held at a time.
	 */
	public void PlaySound(String b){
		if(this.mediaPlr!=null){
			this.mediaPlr.reset();
			this.mediaPlr.release();
		}
		// Looks up a raw resource by the row's sound name; a result of 0 means no such resource,
		// and the player falls back to the "a1" resource.
		int soundID1 = getResources().getIdentifier(b, "raw",this.getPackageName());
		
		if(soundID1!=0){
		
			mediaPlr = MediaPlayer.create(this, soundID1);	
			
			// This listener, like the fallback's below, is what releases the wait in PlayAllTask.
			mediaPlr.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			    @Override
			    public void onCompletion(MediaPlayer mp) {
			    	setColor(-1);
			        mflag=0;
			        
			    }
			});
			mediaPlr.start();	
		}
		else {
			soundID1=getResources().getIdentifier("a1", "raw",this.getPackageName());
			
				mediaPlr   = MediaPlayer.create(this, soundID1);	
				mediaPlr.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				    @Override
				    public void onCompletion(MediaPlayer mp) {
				    	setColor(-1);
				        mflag=0;
				    }
				});
				mediaPlr.start();	
			}
	  }
	
	  
	  /**
	   * Setting mediaPlr to null keeps PlaySound from releasing the same player twice. Resetting
	   * mflag to 1 leaves a waiting task blocked until the next sound completes, because stop()
	   * does not fire the completion listener.
	   */
	  public void stopPlay() {

	  	if (mediaPlr != null) {
	  		mediaPlr.stop();
	  		mediaPlr.release();
	  		mediaPlr = null;
	  		mflag=1;
	  	}
	  }
	  
	  @Override
	    public void onDestroy() {
	    	// The task is cancelled before the player is stopped so no further row is published.
	    	// The text size is then saved to the preference that onCreate reads.
	    	mTask.cancel(true);
	    	mflag=1;
	    	stopPlay();dbhelper.close();
	    	
	    	
	    	SharedPreferences settings = getSharedPreferences("pgfile", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit(); 
			editor.putInt("pg", tsize);
			editor.commit();
	    	super.onDestroy();
	    }
	
}
