/*
 * Runs a multiple-choice listening quiz over the conversation rows that MyDb returns for the "pk"
 * intent extra, then swaps to a result screen. onCreate loads the first row into the question view
 * and the list adapter and starts the sound chain. Each list tap scores the answer against the
 * current row, advances the cursor and loads the next row the same way, until the cursor runs out.
 * The sound chain plays the question and then the four option sounds in turn through one static
 * MediaPlayer, and setColor highlights each option row as its sound starts.
 */
package solnorio.levelthree.learnenglish.nu;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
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

public class ConversationQuizActivity extends Activity {

	/**
	 * Quiz rows: column 1 is the question sound, 2 to 5 the option sounds, 6 the question text, 7
	 * to 10 the option texts and 11 the correct answer.
	 */
	Cursor c;
	MyDb dbhelper;
	ConversationquizzAdapter mAdapter;
	ListView lv;
	TextView question, total, ncor, nwq, wqnn, tdate, ttime;
   ProgressBar pgbar;
   TextView pgtext;
ImageView trimage;
	int current,progess;
	/**
	 * Correct answer of each loaded row, appended in cursor order so index i matches the question
	 * currently shown.
	 */
	private ArrayList<String> answer = new ArrayList<String>();
	private ArrayList<String> optionA = new ArrayList<String>();
	private ArrayList<String> optionB = new ArrayList<String>();
	private ArrayList<String> optionC = new ArrayList<String>();
	private ArrayList<String> optionD = new ArrayList<String>();
	private ArrayList<String> query = new ArrayList<String>();
	/**
	 * Text the user tapped for each question, in order; result holds 1 or 0 for the same question.
	 */
	private ArrayList<String> Uanswer = new ArrayList<String>();
	private ArrayList<Integer> result = new ArrayList<Integer>();
	/**
	 * Static, so the last loaded sound names outlive this instance; playqq replays questionSound.
	 */
	static String questionSound,optionSoundA,optionSoundB,optionSoundC,optionSoundD;
	private ArrayList<String> ans_suffle = new ArrayList<String>();
	private ArrayList<String> sound_suffle = new ArrayList<String>();
	static ArrayList<Integer> index_suffle= new ArrayList<Integer>();   
	String cpage;
	/**
	 * Starts as a single space and gains the 1-based number of each wrong question plus a comma,
	 * for example " 2,5," after missing questions 2 and 5.
	 */
	String wqn=" ";
	/**
	 * i counts answered questions and indexes answer; sound_m holds the question sound followed by
	 * the four option sounds.
	 */
	int correct,wrong, i=0;String[]sound_m=new String[5];
	String message="Coversations";
	/**
	 * mediaPlr is static so the adapter's stopPlay can reach it; mtrack is the index in sound_m
	 * that is currently playing.
	 */
	String myprint="";static MediaPlayer mediaPlr;int mtrack=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//hide title
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.conversation_quizz);

       index_suffle.add(0);
		index_suffle.add(1);
		index_suffle.add(2);
		index_suffle.add(3);

		//ads
		if (Variables.test_ad) {
			// In test mode the emulator and the device id string resource are registered as test
			// devices.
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
		TextView abar_text = (TextView)findViewById(R.id.abarT);
		abar_text.setText(R.string.Conversation_resulttitle);
		Intent intent = getIntent();
	    // The "pk" extra selects which rows MyDb returns; "cpage" replaces the title set just
	    // above and is also shown on the result screen.
	    message = intent.getStringExtra("pk");
	    cpage=intent.getStringExtra("cpage");

		abar_text.setText(cpage);
		dbhelper = new MyDb(this);
		dbhelper.openDataBase();
		c = dbhelper.getConversationsQuizz(message);
		if(c.getCount()>0){
			// Integer division: 8 rows give 12, and an empty cursor leaves it 0.
			progess=100/c.getCount();
		}
       current=progess;
	    question = (TextView) findViewById(R.id.textView);
		lv = (ListView) findViewById(R.id.listView);
		mAdapter = new ConversationquizzAdapter(ConversationQuizActivity.this,true);
		// With no rows nothing is loaded and the list stays empty, so no tap can reach the scoring
		// code.
		if (c != null && c.getCount()>0) {
			// Moves from before the first row onto the first row.
			c.moveToNext();
			ans_suffle = new ArrayList<String>();
			sound_suffle = new ArrayList<String>();

			question.setText(c.getString(6));query.add(c.getString(6));
			ans_suffle.add(c.getString(7));
			ans_suffle.add(c.getString(8));
			ans_suffle.add(c.getString(9));
			ans_suffle.add(c.getString(10));
			answer.add(c.getString(11));
			questionSound=c.getString(1);
			optionSoundA=c.getString(2);
			optionSoundB=c.getString(3);
			optionSoundC=c.getString(4);
			optionSoundD=c.getString(5);




			// This loop's i is local and shadows the field i, so the answered-question counter is
			// not touched.
			for(int i=0;i<ans_suffle.size();i++)
				mAdapter.addItem(ans_suffle.get(i));

			sound_m[0]=questionSound;
			sound_m[1]=optionSoundA;
			sound_m[2]=optionSoundB;
			sound_m[3]=optionSoundC;
			sound_m[4]=optionSoundD;
			// Playback starts at index 0, the question sound; the completion listener then walks
			// through the options.
			mtrack=0;
			PlaySound(sound_m);

	    
		}
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// Any tap cuts off the running sound chain before scoring.
				stopPlay();
				String msg = mAdapter.getItem(position);
				Uanswer.add(msg);
				// Comparison is by option text ignoring case, so the adapter item must hold the
				// same text as column 11.
				if (msg.equalsIgnoreCase(answer.get(i))) {
					correct++;
					result.add(1);
				} else {
					result.add(0);
					wrong++;
					wqn = wqn + (i + 1) + ",";
				}
				// This holds on every tap while the list is shown; the real end test is moveToNext
				// returning false after the last row.
				if (i < c.getCount()) {
					if (c.moveToNext()) {

						if (c != null) {
							// A fresh adapter is built for each question instead of clearing the
							// old one, and is set on the list once filled.
							mAdapter = new ConversationquizzAdapter(ConversationQuizActivity.this, true);
							ans_suffle= new ArrayList<String>();
							sound_suffle= new ArrayList<String>();


							question.setText(c.getString(6));query.add(c.getString(6));
							ans_suffle.add(c.getString(7));
							ans_suffle.add(c.getString(8));
							ans_suffle.add(c.getString(9));
							ans_suffle.add(c.getString(10));
							answer.add(c.getString(11));
							questionSound=c.getString(1);
							optionSoundA=c.getString(2);
							optionSoundB=c.getString(3);
							optionSoundC=c.getString(4);
							optionSoundD=c.getString(5);

							for(int i=0;i<ans_suffle.size();i++)
								mAdapter.addItem(ans_suffle.get(i));

							sound_m[0]=questionSound;
							sound_m[1]=optionSoundA;
							sound_m[2]=optionSoundB;
							sound_m[3]=optionSoundC;
							sound_m[4]=optionSoundD;
							mtrack=0;
							PlaySound(sound_m);
						    lv.setAdapter(mAdapter);

						}
					}
					else{
						// Result screen: setContentView replaces the whole layout, so the quiz
						// list and question views are no longer displayed.
						stopPlay();

						Calendar calander = Calendar.getInstance();
						setContentView(R.layout.con_result);
						// ads
						if (Variables.test_ad) {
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
						total = (TextView) findViewById(R.id.textView1);
						TextView name = (TextView) findViewById(R.id.name);
						ncor = (TextView) findViewById(R.id.textView2);
						nwq = (TextView) findViewById(R.id.textView3);
						wqnn = (TextView) findViewById(R.id.textView4);
						tdate = (TextView) findViewById(R.id.textView5);
						ttime = (TextView) findViewById(R.id.textView6);

						name.setText(cpage);
						total.setText("Total quentions: " + c.getCount());
						ncor.setText("Correct answers: " + correct);
						nwq.setText("Wrong answers: " + wrong);
						wqnn.setText("wrongs: " + wqn);
						// Calendar.MONTH is zero-based, hence the +1; HOUR is the 12-hour value
						// and no field is zero-padded, so 9:05 shows as 9:5.
						tdate.setText("Date: " + calander.get(Calendar.DATE) + "/"
								+ (calander.get(Calendar.MONTH) + 1) + "/"
								+ calander.get(Calendar.YEAR));
						ttime.setText("Time: " + calander.get(Calendar.HOUR) + ":"
								+ calander.get(Calendar.MINUTE) + ":"
								+ calander.get(Calendar.SECOND));
					    // ttime is reused for the score view; each question is worth 10 points, so
					    // 3 correct of 8 gives "30/80".
					    ttime=(TextView)findViewById(R.id.tr);
						ttime.setText("Final score: "+(correct*10)+"/"+(c.getCount()*10));
					    trimage=(ImageView)findViewById(R.id.trimage);
					    // Integer percentage: 3 of 8 gives 300/8 = 37, below 50, so the "no" image
					    // shows; 4 of 8 gives exactly 50 and the "yes" image.
					    if(((correct*100)/c.getCount())<50)
                           trimage.setImageResource(R.mipmap.no);
                        else
					       trimage.setImageResource(R.mipmap.yes);

					}
					// Moves to the index of the question just loaded, keeping answer.get(i)
					// aligned with the displayed row.
					i++;
				}
			}
		});



	}
	/**
	 * Replays only the question sound through the single-file PlaySound, which does not highlight
	 * rows.
	 */
	public void playqq(View target) {

		PlaySound(questionSound);

	}
    /**
     * Releases any previous player, then plays the raw resource with this name; if no such
     * resource exists it falls back to "beach2".
     */
    public void PlaySound(String fileName) {
    	if(mediaPlr!=null){
    	mediaPlr.reset();
		mediaPlr.release();
	}
    int sound_id=getResources().getIdentifier(fileName, "raw", getPackageName());
   if(sound_id!=0){
    mediaPlr=MediaPlayer.create(this,sound_id);
    mediaPlr.start();
}else{
	sound_id=getResources().getIdentifier("beach2", "raw", getPackageName());
	mediaPlr=MediaPlayer.create(this,sound_id);
	mediaPlr.start();
}	  
     }
    public void stopPlay(){
    	if(mediaPlr!=null){
			mediaPlr.stop();
    		mediaPlr.release();
    		// Set to null after release so later calls, and the adapter's stopPlay, see that
    		// nothing is playing.
    		mediaPlr = null;
    	}
		
    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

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
	@Override
	public void onDestroy(){
		super.onDestroy();
		// The player is released before the cursor and database are closed.
		stopPlay();
		c.close();
		dbhelper.close();
	
}
	/**
	 * Plays fileNa[mtrack]; on completion it advances mtrack and calls itself for the next entry,
	 * forming a chain that ends after the last entry.
	 */
	public void PlaySound(String [] fileNa) {
    	if(mediaPlr!=null){
    	mediaPlr.reset();
		mediaPlr.release();
	}
    int sound_id=getResources().getIdentifier(fileNa[mtrack], "raw", getPackageName());
   if(sound_id!=0){
    mediaPlr=MediaPlayer.create(this,sound_id);
  mediaPlr.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
 
    	  @Override
    	  public void onCompletion(MediaPlayer mp) {
    		  // After the question finishes, mtrack becomes 1, option A's sound starts and
    		  // setColor(0) highlights row 0, so row mtrack-1 is the option being spoken; after
    		  // the fourth option mtrack reaches 5 and setColor(-1) restores every row.
    		  mtrack++;
    	      if(mtrack<fileNa.length){
    	      PlaySound(fileNa);
			 if(mtrack>0)
				 setColor(mtrack-1);
          }
else
 setColor(-1);
    	  }
    	 });
    
    mediaPlr.start();
}else{
	// A missing sound falls back to "a1"; this listener keeps the chain going but does not call
	// setColor, so the highlight is not moved for that step.
	sound_id = getResources().getIdentifier("a1", "raw", getPackageName());
	mediaPlr = MediaPlayer.create(this, sound_id);
	mediaPlr.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
 
    	  @Override
    	  public void onCompletion(MediaPlayer mp) {
    		  mtrack++;
    	      if(mtrack<fileNa.length)
    	        PlaySound(fileNa);
    	  }
    	 });
    mediaPlr.start();
}	  
     }
	/**
	 * A visible row is returned as the on-screen child; a row outside the visible range gets a
	 * newly built, detached view from the adapter, so colour changes made to it don't appear on
	 * screen.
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
	 * Rows before k get their tint back, row k turns white with black text and the loop stops
	 * there, leaving rows after k unchanged; k = -1 matches no row, so every row is restored.
	 */
	public void setColor(int k){
		
for(int i=0; i<lv.getCount();i++){
  if(i==k){
		View rowView =getViewByPosition(k,lv);
		rowView.setBackgroundColor(Color.WHITE);
		TextView text = (TextView) rowView.findViewById(R.id.textView1);
		
		text.setTextColor(Color.BLACK);
		break;
   }
else{
  
		View rowView =getViewByPosition(i,lv);
        // The tint comes from ConversationquizzAdapter's static colour lists at the same position,
        // with alpha 80.
        rowView.setBackgroundColor(Color.argb(80, ConversationquizzAdapter.red.get(i), ConversationquizzAdapter.green.get(i), ConversationquizzAdapter.blue.get(i)) );

        // perceived brightness of the row colour
        double brightness =0.299 * ConversationquizzAdapter.red.get(i) + 0.587 * ConversationquizzAdapter.green.get(i) + 0.114 * ConversationquizzAdapter.blue.get(i);


  TextView text = (TextView) rowView.findViewById(R.id.textView1);
     // White text when brightness is below 150: grey 100,100,100 gives 155 > 105, so white;
     // 200,200,200 gives 55, so black.
     if((255-brightness)>105)
  text.setTextColor(Color.WHITE);
  else
 text.setTextColor(Color.BLACK);



}		
}
	}
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
       // Back stops any sound before finishing; the event is still passed to the superclass.
       if (keyCode == KeyEvent.KEYCODE_BACK) {     
           stopPlay();
              finish();
       }
       return super.onKeyDown(keyCode, event);
}
}
