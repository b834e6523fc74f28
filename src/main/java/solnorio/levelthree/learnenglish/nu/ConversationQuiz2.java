/*
 * Runs a multiple-choice quiz over the rows that MyDb.getConversationsQuizz returns for the key
 * passed in the "pk" extra. Each row gives sound names in columns 1–5, the question in column 6,
 * four options in 7–10 (shuffled into a fresh adapter) and the correct answer in 11. A list click
 * grades the pick against answer.get(i) and moves the cursor on; once no row is left it swaps the
 * layout for a result screen. Every sound goes through one static MediaPlayer that stopPlay
 * releases first, and the cursor and database stay open until onDestroy.
 */
package solnorio.levelthree.learnenglish.nu;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class ConversationQuiz2 extends Activity {

	/**
	 * Static, so they are shared by all instances; they hold the sound names of the row currently
	 * shown.
	 */
	static String questionSound;
	static String optionSoundA;
	static String optionSoundB;
	static String optionSoundC;
	static String optionSoundD;
	int correct;
	int wrong;
	TextView ncor;
	TextView wrongText;
	TextView wrongNumbersText;
	MyDb dbhelper;
	/**
	 * Correct answers in cursor order, indexed by i when a click is graded.
	 */
	private ArrayList<String> answer =new ArrayList();
	private ArrayList<String> optionA =new ArrayList();
	private ArrayList<String> optionB =new ArrayList();
	private ArrayList<String> optionC =new ArrayList();
	private ArrayList<String> optionD =new ArrayList();
	private ArrayList<String> query =new ArrayList();
	private ArrayList<String> Uanswer =new ArrayList();
	/**
	 * One entry per graded question: 1 for right, 0 for wrong.
	 */
	private ArrayList<Integer> result =new ArrayList();
	private ArrayList<String> ans_suffle =new ArrayList();
	TextView question;
	ListView listView	;
	/**
	 * Starts as a single space and gains "n," for each wrong question, e.g. misses on questions 2
	 * and 5 give " 2,5,".
	 */
	String wqn=" ";
	TextView tdate;
	TextView ttime;
	ImageView trimage;
	TextView total;
	Conversationquiz2adapter mAdapter;
	Cursor cursor;
	/**
	 * Zero-based index of the question on screen, raised after every click.
	 */
	int i=0;
	ProgressBar pgbar;
	int current;
	int progess;
	TextView pgtext;
	static ArrayList<Integer> index_suffle= new ArrayList();
	/**
	 * Question sound at 0 and options A–D at 1–4, played in order by PlaySound(String[]) starting
	 * at mtrack.
	 */
	String[] sound_m=new String[5] ;
	String message="Coversations";
	String cpage;
	int mtrack=0;
	static MediaPlayer mediaPlr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.n_con_quiz);
		// In test mode the request registers the emulator and the device id string resource as
		// test devices.
		if(Variables.test_ad)
		{
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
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
		TextView abar_text = (TextView) findViewById(R.id.abarT);
		abar_text.setText(R.string.Conversation_resulttitle);
		Intent intent = getIntent();
	     // The "pk" extra replaces the default message and is the query key; cpage then overrides
	     // the title text set just above.
	     message = intent.getStringExtra("pk");
	     cpage= intent.getStringExtra("cpage");
	     abar_text.setText(cpage);
		
	    dbhelper = new MyDb(this);
		dbhelper.openDataBase();
		cursor = dbhelper.getConversationsQuizz(message);
		
		// Guards the division against an empty result; the integer division gives 33 for 3 rows
		// and 0 for more than 100.
		if(cursor.getCount()>0)
	    {
	    progess=100/(cursor.getCount());
	    }
		current=progess;
		question = (TextView) findViewById(R.id.textView);
		listView= (ListView) findViewById(R.id. listView); 
		mAdapter = new Conversationquiz2adapter(this,true);  
		if(cursor != null && cursor.getCount()>0){
			// The cursor starts before the first row, so this step lands on row one.
			cursor.moveToNext();
			question.setText(cursor.getString(6));
			query.add(cursor.getString(6));
			 ans_suffle = new ArrayList();
			 ans_suffle.add(cursor.getString(7));
			 ans_suffle.add(cursor.getString(8));
			 ans_suffle.add(cursor.getString(9));
			 ans_suffle.add(cursor.getString(10));
			 // Shuffling varies where the correct option sits; grading compares text, so the
			 // position does not matter.
			 Collections.shuffle(ans_suffle);
			for(int e = 0;e<ans_suffle.size(); e++){
	               mAdapter.addItem(ans_suffle.get(e));
	        }
			
			answer.add(cursor.getString(11));
			questionSound = cursor.getString(1);
			optionSoundA = cursor.getString(2);
			optionSoundB = cursor.getString(3);
			optionSoundC = cursor.getString(4);
			optionSoundD = cursor.getString(5);
			sound_m[0]=questionSound;
		sound_m[1]=optionSoundA	;
			sound_m[2]=optionSoundB;
			sound_m[3]=optionSoundC;
			sound_m[4]=optionSoundD;
			mtrack=0;
		
		}
		listView .setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
	           stopPlay();
	        String msg =mAdapter.getItem(position);	
	        Uanswer.add(msg);
       // Matches the chosen option text to column 11 of the same row, ignoring case.
       if( msg.equalsIgnoreCase(answer.get(i))){
       correct++;
       result.add(1);
       }else{
    	   result.add(0);
       wrong++;
       // Stored one-based, so the first question is reported as 1.
       wqn+=(i+1)+",";
       }
	if(i< cursor.getCount()){
		// When moveToNext fails the last question was just answered, and the else branch shows the
		// results.
		if(cursor.moveToNext()){
			 
		if(cursor != null){
		
			// Each question gets a new adapter rather than clearing the old one.
			mAdapter = new Conversationquiz2adapter(ConversationQuiz2.this,true);  
				question.setText(cursor.getString(6));
				query.add(cursor.getString(6));
				ans_suffle = new ArrayList();
				ans_suffle.add(cursor.getString(7));
				 ans_suffle.add(cursor.getString(8));
				 ans_suffle.add(cursor.getString(9));
				 ans_suffle.add(cursor.getString(10));
				 Collections.shuffle(ans_suffle);
				 for(int e = 0;e<ans_suffle.size(); e++){
				               mAdapter.addItem(ans_suffle.get(e));
				        }
				
				answer.add(cursor.getString(11));
			    listView .setAdapter(mAdapter);
			    
			   questionSound = cursor.getString(1);
				 optionSoundA = cursor.getString(2);
				 optionSoundB = cursor.getString(3);
				 optionSoundC = cursor.getString(4);
				 optionSoundD = cursor.getString(5);
				 sound_m[0]=questionSound;
				sound_m[1]=optionSoundA	;
					sound_m[2]=optionSoundB;
					sound_m[3]=optionSoundC;
					sound_m[4]=optionSoundD;
				// Resets sequence playback so it begins again at the new question's sound.
				mtrack=0;
				
			}
		
		}else{
			stopPlay();	
			Calendar calander = Calendar.getInstance();
			// Replaces the whole layout, so the ad view must be found and loaded again.
			setContentView(R.layout.con_result);
			if(Variables.test_ad)
			{
				AdView mAdView = (AdView) findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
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
			total= (TextView) findViewById(R.id.textView1);
			TextView name= (TextView) findViewById(R.id.name);
			
			ncor= (TextView) findViewById(R.id.textView2);
			wrongText= (TextView) findViewById(R.id.textView3);
			wrongNumbersText= (TextView) findViewById(R.id.textView4);
			 tdate= (TextView) findViewById(R.id.textView5);
			  ttime= (TextView) findViewById(R.id.textView6);
			name.setText(cpage);
		total.setText("Total quentions: "+cursor.getCount());
		ncor.setText("Correct answers: "+correct);
		wrongText.setText("Wrong answers: "+wrong);
		wrongNumbersText.setText("wrongs: "+wqn);
		tdate.setText("Date: "+calander.get(Calendar.DAY_OF_MONTH)+"/"+(calander.get(Calendar.MONTH)+1)+"/" +calander.get(Calendar.YEAR));
		// Calendar.HOUR is the 12-hour field, and the parts are not zero-padded, e.g. 3:5:7.
		ttime.setText("Time: "+calander.get(Calendar.HOUR) + ":" + calander.get(Calendar.MINUTE) + ":" + calander.get(Calendar.SECOND));
			  // ttime is reused to point at the final-score view.
			  ttime= (TextView) findViewById(R.id.tr);
			  // Each question is worth 10 points: 7 right out of 10 shows "70/100".
			  ttime.setText("Final score: "+correct*10+"/"+cursor.getCount()*10);
			trimage= (ImageView) findViewById(R.id.trimage);
			// Integer percentage; 4 right of 9 gives 44, below 50, so the "no" image is shown.
			int pro=(correct*100)/cursor.getCount();
			if(pro<50){
			trimage.setImageResource(R.mipmap.no);}
			else{
				trimage.setImageResource(R.mipmap.yes);}
		}
		i++;
		}
	      

	        }
	    });

	}
	/**
	 * Takes a View so it can serve as a layout click handler; it plays only the current question's
	 * sound.
	 */
	public void playqq(View v){

		PlaySound(questionSound);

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
		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Looks up a raw resource by name; an id of 0 means no such resource, so "beach2" plays
	 * instead.
	 */
	public void PlaySound(String fileName){
		// Stopping first keeps a single live player in the static field.
		stopPlay();
		int m_updateSoundID=0;
		m_updateSoundID = getResources().getIdentifier(fileName, "raw", getPackageName());
		if(m_updateSoundID != 0){ 
			mediaPlr = MediaPlayer.create(this, m_updateSoundID);
			mediaPlr.start();
			}
		 else 
			 {
		m_updateSoundID = getResources().getIdentifier("beach2", "raw", getPackageName());
		mediaPlr = MediaPlayer.create(this, m_updateSoundID);
		mediaPlr.start();
			 }
}
	 @Override
	 public void onDestroy() {
	        super.onDestroy();
	        stopPlay();
	        // Closes the cursor and database opened in onCreate.
	        cursor.close();
	        dbhelper.close();
	    }
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {

			 // Finishes on back but still lets the superclass handle the key.
			 if(keyCode == KeyEvent.KEYCODE_BACK){
				 finish();
				}
				
			return super.onKeyDown(keyCode, event);
		}
	   /**
	    * Nulling the field after release makes repeated calls harmless and lets the play methods
	    * start fresh.
	    */
	   public void stopPlay(){
	    	 if (mediaPlr != null){
	    			mediaPlr.stop();
	    			mediaPlr.release();
	    			mediaPlr = null;
	    		}
	     }
		/**
		 * Plays fileNames from position mtrack; each completion raises mtrack and calls this
		 * again, which releases the finished player. With five names it plays 0 through 4 and
		 * stops when mtrack reaches 5.
		 */
		public void PlaySound(String[] fileNames){
			stopPlay();
			int m_updateSoundID;
		    m_updateSoundID = getResources().getIdentifier(fileNames[mtrack], "raw", getPackageName());
		    if(m_updateSoundID != 0){ 
		    	mediaPlr = MediaPlayer.create(this,  m_updateSoundID);
		    	mediaPlr.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) 
					{				         
				       mtrack++;
				       if(mtrack<fileNames.length)
				       {
				    	   PlaySound(fileNames);  
				       }
				    }
				});
		    	mediaPlr.start();
		    }
		    	 else {
				       // An unknown name is replaced by "a1", but the completion listener keeps
				       // the sequence advancing.
				       m_updateSoundID = getResources().getIdentifier("a1", "raw", getPackageName());
				       mediaPlr = MediaPlayer.create(this,  m_updateSoundID);
				       mediaPlr.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer mp) 
						{				         
					       mtrack++;
					       if(mtrack<fileNames.length)
					       {
					    	   PlaySound(fileNames);  
					       }
					    }
					});
				       mediaPlr.start();		    }
	     
	    }
	
}
