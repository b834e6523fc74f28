/*
 * Runs a listening quiz for one conversation: it loads that conversation's quiz rows from the
 * database and, for each row, plays a question clip and then four option clips in turn before
 * answers are accepted. Each completed clip starts the next one from its completion listener,
 * tints the question area and highlights the option just announced. A tap on a list row is then
 * checked against the stored answer, and the cursor moves on to the next row. After the last row,
 * the screen is replaced by a results layout with counts, the wrong question numbers, date, time
 * and a pass or fail image.
 */
package solnorio.levelthree.learnenglish.nu;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class ConversationQuiz1 extends Activity{
	
	
	/**
	 * One entry per question shown, appended in question order, so index i holds the data for
	 * question i+1.
	 */
	private ArrayList<String> answer= new ArrayList<String>();

	private ArrayList<String> optionA= new ArrayList<String>();
	private ArrayList<String> optionB= new ArrayList<String>();
	private ArrayList<String> optionC= new ArrayList<String>();
	private ArrayList<String> optionD= new ArrayList<String>();
	private ArrayList<String> query= new ArrayList<String>();
	/**
	 * Uanswer holds the option text the user tapped; result holds 1 for a correct answer and 0 for
	 * a wrong one, in question order.
	 */
	private ArrayList<String> Uanswer= new ArrayList<String>();
	private ArrayList<Integer> result = new ArrayList<Integer>();
	private ArrayList<String>ans_suffle = new ArrayList<String>();
	private ArrayList<String>sound_suffle = new ArrayList<String>();
	/**
	 * Starts as a single space; each wrong question appends its number and a comma, so wrong
	 * answers on Q2 and Q4 give " 2,4,".
	 */
	String wqn=" ";
	int q_red,q_green,q_blue;
	// perceived brightness of the question background colour
	double q_diff;
	static ArrayList<Integer>index_suffle=new ArrayList<Integer>();

	 Random rand;
	/**
	 * Index of the question being answered, which is also the cursor row currently shown; it is
	 * incremented only after a tap has been scored.
	 */
	int i=0;
	ConversationquizzAdapter mAdapter;
	int wrong;
	int correct;
	/**
	 * Share of 100 per question, using integer division: 3 rows give 33.
	 */
	int progess;
	int current;
	String cpage;
	RelativeLayout q_background;
	TextView total,nwq,ncor,wqnn,tdate,ttime;
	ImageView trimage;
	static String questionSound;
	static String optionSoundA;
	static String optionSoundB;
	static String optionSoundC;
	static String optionSoundD;
	Cursor c;
	static MediaPlayer mediaPlr;
	MyDb dbhelper;
	Button  qbutton;
	/**
	 * Clip names in playback order: the question first, then options A to D. The completion
	 * listener highlights row mtrack-1, so this order must match the list rows.
	 */
	String [ ] sound_m=new String [5];
	ListView lv;
	String message="Coversations";
	String query_text="Q1";
	TextView question,chooseans;
	ProgressBar pgbar;
	TextView pgtext;
	/**
	 * The current question's four option texts in the same order as the adapter rows A to D, so a
	 * tapped list position indexes straight into it.
	 */
	ArrayList<String> options= new ArrayList<String>();
	/**
	 * Alpha (0 to 255) used for the question-area and option-row tints.
	 */
	int alfa=80;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.con_quizz_one);
		qbutton=(Button) findViewById(R.id.qvol);
		chooseans=(TextView) findViewById(R.id.choose);
		q_background=(RelativeLayout) findViewById(R.id.abar1);
		qbutton.setVisibility(View.INVISIBLE);
		index_suffle.add(0);
		index_suffle.add(1);
		index_suffle.add(2);
		index_suffle.add(3);
		rand=new Random();
		// Both branches load a banner into the same view; only the test branch registers the
		// emulator and the configured device as test devices.
		if(Variables.test_ad){
			AdView mAdView = (AdView) findViewById(R.id.adView);
	    	    
		    AdRequest adRequest = new AdRequest.Builder()
		    		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		    		.addTestDevice(getText(R.string.device_id).toString())
		    		.build();
		    mAdView.loadAd(adRequest);
		 }
			else{
			AdView mAdView = (AdView) findViewById(R.id.adView);
	    	    
		    AdRequest adRequest = new AdRequest.Builder().build();
		    mAdView.loadAd(adRequest);
			}
		TextView abar_text=(TextView) findViewById(R.id.abarT);
		abar_text.setText(R.string.Conversation_resulttitle);
		Intent intent=getIntent();
		// "pk" selects the conversation's quiz rows, and "cpage" becomes the title shown here and
		// on the results screen.
		message=intent.getStringExtra("pk");
		cpage=intent.getStringExtra("cpage");
		abar_text.setText(cpage);
		// initialize the Database
		dbhelper = new MyDb(this);
		
		dbhelper.openDataBase(); 
	
		// get the quiz rows for this conversation
		c = dbhelper.getConversationsQuizz(message); 
	if(c.getCount()>0){
			// Guarded so an empty result set does not divide by zero.
			progess=100/c.getCount();
		}
		current=progess;
		
		question=(TextView) findViewById(R.id.textView);
		lv = (ListView)findViewById(R.id.listView);
		mAdapter = new ConversationquizzAdapter(ConversationQuiz1.this,false);
	
	if (c != null && c.getCount()>0){
		
		// Moves from before the first row onto row 0.
		c.moveToNext();
		
		chooseans.setText("Now please listen ...");
		question.setText("Q "+(i+1));
		
		
		
		// Row layout used here: column 1 is the question clip, columns 2 to 5 are the option
		// clips, column 6 is the question, columns 7 to 10 are the option texts and column 11 is
		// the answer.
		this.query.add(c.getString(6));
		
		mAdapter.addItem("A");
		this.optionA.add(c.getString(7));
		mAdapter.addItem("B");
		this.optionB.add(c.getString(8));
		mAdapter.addItem("C");
		this.optionC.add(c.getString(9));
		mAdapter.addItem("D");
		this.optionD.add(c.getString(10));
		

		options.add(c.getString(7));
		options.add(c.getString(8));
		options.add(c.getString(9));
		options.add(c.getString(10));
		answer.add(c.getString(11));
		questionSound=c.getString(1);
		optionSoundA=c.getString(2);
		optionSoundB=c.getString(3);
		optionSoundC=c.getString(4);
		optionSoundD=c.getString(5);
		sound_m[0]=questionSound;
		sound_m[1]=optionSoundA;
		sound_m[2]=optionSoundB;
		sound_m[3]=optionSoundC;
		sound_m[4]=optionSoundD;
		mtrack=0;
		// Starts the five-clip sequence at track 0; answering stays disabled until its last clip
		// finishes.
		PlaySound(sound_m);
		qbutton.setVisibility(View.VISIBLE);
		q_background.setBackgroundColor(Color.WHITE);
		// Random tint for this question, each channel 0 to 254; q_diff weights the channels 0.299,
		// 0.587 and 0.114.
		q_red=rand.nextInt(255);
		q_green=rand.nextInt(255);
		q_blue=rand.nextInt(255);
		q_diff=(q_red*0.299+q_green*0.587+q_blue*0.114);
	}
	
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, final View clickedView,   int position, long id) {
		    	// Taps are scored only after the whole clip sequence has finished; earlier taps
		    	// show a toast instead.
		    	if(readyToanswer){
		    		stopPlay();
		    	String msg = options.get(position);
				Uanswer.add(msg);
				
				 // Column 11 must hold the same text as one of the option columns; the comparison
				 // ignores case.
				 if (msg.equalsIgnoreCase(answer.get(i))){
					
					correct = correct + 1;
					result.add(1);
					}
					else {
						result.add(0);
						wrong = wrong + 1;
						wqn+=(i+1)+",";
					
						}
				
			
				 
				 if(i<c.getCount()){
					 
					 
					 // Advances to the next row; false means the answered question was the last
					 // one, which leads to the results screen.
					 if(c.moveToNext()) {
						   
						  if (c != null){
							  // A new options list and adapter are built so that list positions
							  // map to the new question's texts.
							  options= new ArrayList<String>();
							  mAdapter = new ConversationquizzAdapter(ConversationQuiz1.this,false);
							
							  // i still refers to the question just answered here, so the next one
							  // is numbered i+2.
							  question.setText("Q "+(i+2));
								
								chooseans.setText("Now please listen ...");
							  
								ConversationQuiz1.this.query.add(c.getString(6));
								
								mAdapter.addItem("A");
								ConversationQuiz1.this.optionA.add(c.getString(7));
								mAdapter.addItem("B");
								ConversationQuiz1.this.optionB.add(c.getString(8));
								mAdapter.addItem("C");
								ConversationQuiz1.this.optionC.add(c.getString(9));
								mAdapter.addItem("D");
								ConversationQuiz1.this.optionD.add(c.getString(10));
								

								ConversationQuiz1.this.options.add(c.getString(7));
								ConversationQuiz1.this.options.add(c.getString(8));
								ConversationQuiz1.this.options.add(c.getString(9));
								ConversationQuiz1.this.options.add(c.getString(10));
								ConversationQuiz1.this.answer.add(c.getString(11));
								questionSound=c.getString(1);
								optionSoundA=c.getString(2);
								optionSoundB=c.getString(3);
								optionSoundC=c.getString(4);
								optionSoundD=c.getString(5);
								sound_m[0]=questionSound;
								lv.setAdapter(mAdapter);
								sound_m[1]=optionSoundA;
								sound_m[2]=optionSoundB;
								sound_m[3]=optionSoundC;
								sound_m[4]=optionSoundD;
								mtrack=0;
								PlaySound(sound_m);
								qbutton.setVisibility(View.VISIBLE);
								q_background.setBackgroundColor(Color.WHITE);
								q_red=rand.nextInt(255);
								q_green=rand.nextInt(255);
								q_blue=rand.nextInt(255);
								q_diff=(q_red*0.299+q_green*0.587+q_blue*0.114);
						  }
					  
				  } else {
					  
					  // Stops any playback before the quiz layout is replaced by the results
					  // layout, which needs its own ad view and text views.
					  stopPlay();
						
						Calendar calander = Calendar.getInstance();
					    
						setContentView(R.layout.con_result);
						if(Variables.test_ad){	    	    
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
						total=(TextView) findViewById(R.id.textView1);
						TextView name=(TextView) findViewById(R.id.name);
						ncor = (TextView) findViewById(R.id.textView2);
						nwq=(TextView) findViewById(R.id.textView3);
						wqnn=(TextView) findViewById(R.id.textView4);
						
						tdate = (TextView) findViewById(R.id.textView5);
						ttime = (TextView) findViewById(R.id.textView6);
						name.setText(cpage);
						total.setText("Total quentions: "+c.getCount());
						ncor.setText("Correct answers: "+correct);
						nwq.setText("Wrong answers: "+wrong);
					   wqnn.setText("wrongs: "+wqn);
						
						tdate.setText("Date: "+ calander.get(Calendar.DATE) + "/"+ (calander.get(Calendar.MONTH)+1) + "/"+ calander.get(Calendar.YEAR));
						// Uses the 12-hour HOUR field, and minutes and seconds are not
						// zero-padded, so 3:05:09 PM shows as "3:5:9".
						ttime.setText("Time: "+ calander.get(Calendar.HOUR) + ":"+ calander.get(Calendar.MINUTE) + ":"+ calander.get(Calendar.SECOND));
				        ttime = (TextView) findViewById(R.id.tr);
				        // Each question is worth 10 points: 7 correct out of 10 rows gives
				        // "70/100".
				        ttime.setText("Final score: "+correct*10+"/"+(c.getCount()*10));
				        trimage=(ImageView) findViewById(R.id.trimage);
						
				        
						// Integer percentage: 2 correct of 4 gives 50, which counts as a pass; 1
						// of 3 gives 33, which counts as a fail.
						if((correct*100)/c.getCount()<50){
							trimage.setImageResource(R.mipmap.no);
						}else{
							trimage.setImageResource(R.mipmap.yes);
						}
				  }		
				
					// Runs after scoring, so the next tap compares against the newly loaded
					// answer.
					i++;
				 }
				
		    }
		    else{
		    	Toast toast = Toast.makeText(ConversationQuiz1.this,getText(R.string.please_listen_all).toString(), Toast.LENGTH_LONG);
		    	toast.show();
		    }
		    }

		});
		
		
	}
	
	public void playqq(View v){
	
		// Once answering is allowed, the single-file overload replays the question alone. Before
		// that, the sequence restarts at the question, so its listeners still lead to readyToanswer.
		if(readyToanswer) PlaySound(questionSound);
		else { mtrack=0; PlaySound(sound_m); }
	}

	public void PlaySound(String fileName){

		// Frees any player from an earlier clip before a new one is created.
		if(mediaPlr != null) {

			mediaPlr.reset();
			mediaPlr.release();
		}

		int sound_id = this.getResources().getIdentifier(fileName, "raw", getPackageName());
		if (sound_id != 0){

			mediaPlr = MediaPlayer.create(this,sound_id);
			mediaPlr.start();
		}
		else{ //fallback sound when the file is missing
			// This player has no completion listener, so replaying a clip leaves readyToanswer
			// unchanged.
			sound_id = this.getResources().getIdentifier("beach2", "raw", getPackageName());
			mediaPlr = MediaPlayer.create(this,sound_id);
			mediaPlr.start();
		}
	}

	public void stopPlay(){

		// Setting the field to null stops a later PlaySound from resetting and releasing a player
		// that has already been released.
		if(mediaPlr != null) {

		
			mediaPlr.stop();
			mediaPlr.release();
			mediaPlr = null;
		}
	}

	/**
	 * Index into the clip array of the track now playing; the completion listeners advance it.
	 */
	int mtrack=0;
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		stopPlay();
		// Releases the player, the cursor and the database helper opened in onCreate.
		c.close();
		dbhelper.close();
	}
	
	/**
	 * False while a clip sequence is playing and set true by the completion listener after the
	 * last clip.
	 */
	Boolean readyToanswer=false;
	
	 public View getViewByPosition(int pos, ListView listView) {
		    // If the first visible row is 2 and there are 3 children, rows 2 to 4 are attached;
		    // row 3 maps to child index 1. A row outside that range is built fresh by the adapter
		    // without a recycled view.
		    final int firstListItemPosition = listView.getFirstVisiblePosition();
		    final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

		    if (pos < firstListItemPosition || pos > lastListItemPosition ) {
		        return listView.getAdapter().getView(pos, null, listView);
		    } else {
		        final int childIndex = pos - firstListItemPosition;
		        return listView.getChildAt(childIndex);
		    }
		}

	public void setColor(int k){
		
		// Rows before k are tinted from the adapter's static per-row colour lists and have their
		// volume button hidden; row k is shown white with its button visible, and the loop stops
		// there. With k = -1, no row matches, so every row is tinted.
		for (int j=0;j<lv.getCount();j++){
			if(j!=k){
				View v =getViewByPosition(j, lv);
				Button vol=(Button) v.findViewById(R.id.vol);
				vol.setVisibility(Button.INVISIBLE);
				v.setBackgroundColor(Color.argb(alfa, ConversationquizzAdapter.red.get(j), 
						ConversationquizzAdapter.green.get(j),
						ConversationquizzAdapter.blue.get(j)));
				
				double edited=ConversationquizzAdapter.red.get(j)*0.299+
						ConversationquizzAdapter.green.get(j)*0.587+
						ConversationquizzAdapter. blue.get(j)*0.114;
				TextView text=(TextView) v.findViewById(R.id.textView1);
				// 255-edited > 105 means the row colour's weighted brightness is below 150, which
				// gets white text; brighter colours get black text.
				if(255-edited>105){
					text.setTextColor(Color.WHITE);
				}else{
					text.setTextColor(Color.BLACK);	
				}
				
			}else{
				View v =getViewByPosition(k, lv);
				Button vol=(Button) v.findViewById(R.id.vol);
				vol.setVisibility(Button.VISIBLE);
				v.setBackgroundColor(Color.WHITE);
				TextView text=(TextView) v.findViewById(R.id.textView1);
				text.setTextColor(Color.BLACK);
				break;
			}
			 
		}
		
	}
	public void PlaySound(final String[] fileNa){
		
		  if(mediaPlr != null) {

			  mediaPlr.reset();
			  mediaPlr.release();
	         }
		  // Every sequence, including a replay started from the question button, blocks answering
		  // until its last clip completes.
		  readyToanswer=false;
	         
	         int sound_id = this.getResources().getIdentifier(fileNa[mtrack], "raw", getPackageName());
	         if (sound_id != 0){
	      
	         mediaPlr = MediaPlayer.create(this,sound_id);
	         // The listener captures fileNa and calls PlaySound again for the next track, so the
	         // whole sequence runs as a chain of completions.
	         mediaPlr.setOnCompletionListener(new OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					
					 qbutton.setVisibility(View.INVISIBLE);
					
					// After the increment, mtrack is the next track. Ending the question (0) plays
					// optionSoundA and highlights option 0 via setColor(mtrack-1).
					mtrack++;
					if(mtrack < fileNa.length){
					q_background.setBackgroundColor(Color.argb(alfa, q_red, 
							q_green,
							q_blue));
					// A tint whose weighted brightness is above 105 gets white text; any other
					// tint gets black text.
					if(q_diff>105){
						question.setTextColor(Color.WHITE);
						chooseans.setTextColor(Color.WHITE);
					}else{
						question.setTextColor(Color.BLACK);
						chooseans.setTextColor(Color.BLACK);
					}
						
						PlaySound(fileNa);
						
						if(mtrack>0){
						// After the question clip (track 0) completes, mtrack is 1, so option A's
						// clip plays and row 0 is highlighted; after clip 4 completes, mtrack
						// reaches 5 and the else branch runs.
						setColor(mtrack-1);
						}
						
					}else{
						// Resets the list highlighting to all tinted, restores the question area
						// and enables answering.
						setColor(-1);
						chooseans.setText("Choose your answer now");
						q_background.setBackgroundColor(Color.WHITE);
						question.setTextColor(Color.BLACK);
						chooseans.setTextColor(Color.BLACK);
						readyToanswer=true;
					}
					
					
				}
			});
	       
	         mediaPlr.start();
	         }
	         else{ //fallback sound when the file is missing
				// The fallback clip still advances mtrack on completion, so a missing file does
				// not stop the sequence from reaching the answering state.
				sound_id = this.getResources().getIdentifier("a1", "raw", getPackageName());
				mediaPlr = MediaPlayer.create(this,sound_id);
				mediaPlr.setOnCompletionListener(new OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						// This branch only advances the sequence; it changes no colours, and after the
						// last track it enables answering.
						mtrack++;
						if(mtrack < fileNa.length) PlaySound(fileNa);
						else { chooseans.setText("Choose your answer now"); readyToanswer=true; }
						
						
					}
				});
				mediaPlr.start();
			}
	}
		
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stops playback before finishing; the key event is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		stopPlay();
		finish();
		}
		
		return super.onKeyDown(keyCode, event);

		}

	
}
