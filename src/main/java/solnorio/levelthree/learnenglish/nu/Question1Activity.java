/*
 * Runs a listen-and-spell quiz. onCreate gathers visited keyword and vocabulary words from MyDb
 * unless addWords supplies the quiz's own, shuffles them, keeps at most limit, and plays the first
 * word's sound. splay replays the current word and next scores the typed answer and moves on, both
 * going through the shared count index. After the last word, next saves a summary row and one
 * review row per word under kind, then opens ResultActivity. mediaPlr holds the single player that
 * PlaySound creates and stopPlay releases.
 */
package solnorio.levelthree.learnenglish.nu;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class Question1Activity extends Activity {

	/**
	 * Ten-slot defaults; onCreate replaces quer, ans, uns and sound with arrays sized to the
	 * number of words actually asked.
	 */
	String[] quer=new String[10];
	String[] ans =new String[10];
	String[] uns =new String[10];
	String[] sound =new String[10];

	String[] d_quer=new String[10];
	String[] d_ans =new String[10];
	String[] d_sound =new String[10];



	String message;
	/**
	 * count is the index of the current word, kept as a double and cast to int wherever it
	 * indexes; correct and wrong tally scored answers.
	 */
	double count=0;
	double correct;
	double wrong;
	MediaPlayer mediaPlr;
	/**
	 * Replays used for the current word; set back to 0 for each new word.
	 */
	double playCount=0;
	int limit=20;
	showAlert alert =new showAlert(this);
	/**
	 * Candidate words before shuffling, kept index-aligned across the three lists.
	 */
	ArrayList<String> dd_quer = new ArrayList<String>();
	ArrayList<String> dd_ans = new ArrayList<String>();
	ArrayList<String> dd_sound = new ArrayList<String>();
	private ArrayList<String> ps = new ArrayList<String>();
	/**
	 * The kind the result is saved under; TtsSpellingTest saves under "five".
	 */
	String kind="two";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.question1);	

		EditText inp1=(EditText) findViewById(R.id.editText);
		inp1.setHint(getText(R.string.spelling_quiz_hint));

		if(Variables.test_ad){
			AdView mAdView =(AdView) findViewById(R.id.adView);
			AdRequest adRequest =new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			.addTestDevice(getText(R.string.device_id).toString())
			.build();   
			mAdView.loadAd(adRequest);
		}else{
			AdView mAdView =(AdView) findViewById(R.id.adView);
			AdRequest adRequest =new AdRequest.Builder()
			.build();   
			mAdView.loadAd(adRequest);
		}
		TextView lt=(TextView) findViewById(R.id.textView56);
		TextView rt=(TextView) findViewById(R.id.textView57);
		lt.setText(R.string.left_spelling);
		rt.setText(R.string.right_spelling);

		Intent intent = getIntent();
		message= intent.getStringExtra("pk");

		TextView abar_T=(TextView) findViewById(R.id.abarT);
		String cpage=intent.getStringExtra("cpage");
		if(cpage==null) cpage="Search";
		abar_T.setText(cpage);			
		MyDb dbhelper =new MyDb(this);	
		dbhelper.openDataBase();

		Cursor c;
		Cursor c2=null;
		Cursor c3=null;   

		// A quiz with words of its own (TtsSpellingTest) does not ask the visited ones.
		if(!addWords(dbhelper)){
			c3=dbhelper.getVisitedKeywords();
			c2=dbhelper.getVisitedVocabulary();
		}
		c=dbhelper.getVisitedGrammar();

		if(c3!=null){
			while(c3.moveToNext()){
				// Column 2 goes in as both question and answer, and column 1 names the sound
				// resource, so the user must spell the word they hear.
				dd_quer.add(c3.getString(2));
				dd_ans.add(c3.getString(2));
				dd_sound.add(c3.getString(1));
			}
			c3.close();
		}
		if(c2!=null){
			while(c2.moveToNext()){
				dd_quer.add(c2.getString(2));
				dd_ans.add(c2.getString(2));
				dd_sound.add(c2.getString(1));
			}
			c2.close();
		}			 
		c.close();
		dbhelper.close();

		// With more than limit words, shuffled indices pick limit distinct words at random; e.g.
		// 35 words give indices 0..34 in random order, and the first 20 are kept.
		if(dd_sound.size()>limit){		
			quer=new String[limit];
			uns =new String[limit];
			ans =new String[limit];
			sound =new String[limit];

			ArrayList<Integer> number = new ArrayList<Integer>();
			for(int i =0; i<dd_ans.size(); i++){
				number.add(i);
			}
			Collections.shuffle(number);

			for(int i=0;i<limit; i++){
				int index = number.get(i);
				quer[i] = dd_quer.get(index);
				ans [i] = dd_ans.get(index);
				sound[i] = dd_sound.get(index);
				ps.add(dd_sound.get(index));				
			}
		}else{					

			// Otherwise every word is asked in shuffled order; e.g. 7 words give seven questions.
			ArrayList<Integer> number = new ArrayList<Integer>();
			for(int i =0; i<dd_ans.size(); i++){
				number.add(i);
			}
			Collections.shuffle(number);	

			quer=new String[dd_ans.size()];
			uns =new String[dd_ans.size()];
			ans =new String[dd_ans.size()];
			sound =new String[dd_ans.size()];
			for(int i=0;i<dd_ans.size(); i++){

				int index = number.get(i);
				quer[i] = dd_quer.get(index);
				ans [i] = dd_ans.get(index);
				sound[i] = dd_sound.get(index);
				ps.add(dd_sound.get(index));				
			}			
		}

		// Fewer than 19 words only shows a warning dialog, and onCreate goes on.
		if(ans.length<19){
			showAlert less_alert =new showAlert(this);
			less_alert.showAlert(getText(R.string.lessspell_fortest).toString());
		}		
		playCount=0;
		TextView syn=(TextView) findViewById(R.id.textView3); 
		TextView progress=(TextView) findViewById(R.id.textView4);
		progress.setText(((int)count+1)+"/"+quer.length);
		// The label shows replays left, starting at 3.
		syn.setText("3");	
		PlaySound(sound[(int)count]);
		
	}
	/**
	 * Adds words of the quiz's own to dd_quer, dd_ans and dd_sound and answers true; the spelling quiz
	 * has none and asks the visited words.
	 */
	boolean addWords(MyDb dbhelper){
		return false;
	}
	/**
	 * Stops any playback first. While playCount is under 3 it replays and shows 3-(playCount+1):
	 * 2, then 1, then 0. A fourth press shows the hint-finished alert instead.
	 */
	public void splay(View v){
		stopPlay();
		TextView syn=(TextView) findViewById(R.id.textView3); 
		if(playCount<3){
			PlaySound(sound[(int)count]);
			syn.setText(""+(int)(3.0-(playCount+1.0)));
		}else{
			alert.showAlert(getText(R.string.spelling_hint_finsh).toString());
		}
		playCount++;
	}
	public void next(View v){
		stopPlay();
		EditText inp=(EditText) findViewById(R.id.editText);
		// Input is trimmed and lower-cased, and scoring uses equalsIgnoreCase, so letter case
		// never decides the result.
		String userInput=inp.getText().toString().trim().toLowerCase();
		
		if(userInput.length()>0){
			// count moves first, so the answer just typed belongs to index count-1, and the next
			// word's sound starts before that answer is scored.
			count++;
			playCount=0;
			if(count < quer.length){
				TextView syn=(TextView) findViewById(R.id.textView3);				
				TextView progress=(TextView) findViewById(R.id.textView4);
				progress.setText(((int)count+1)+"/"+quer.length);
				syn.setText("3");	
				inp.setText("");
				PlaySound(sound[(int)count]);

				uns[(int)count-1]=userInput;				 
				if(userInput.equalsIgnoreCase(ans[(int)count-1])){
					correct++;
				}else{
					wrong++;
				}
			}else{
				// Last answer: with 20 words, the 20th answer makes count 20, which is not under
				// 20, so uns[19] is scored here and the results are saved.
				uns[(int)count-1]=userInput;
				if(userInput.equalsIgnoreCase(ans[(int)count-1])){
					correct++;
				}else{
					wrong++;
				}
				//save to db
				Calendar calander= Calendar.getInstance();
				MyDb dbhelper =new MyDb(this);
				dbhelper.openDataBase();
				// The percentage is truncated, e.g. 13 right of 20 gives 65. Date is D/M/YYYY and
				// time H:M:S, neither zero-padded.
				dbhelper.insertResult(""+(int)correct, ""+(int)wrong, ""+(int)((correct/(correct+wrong))*100), "spell", calander.get(Calendar.DATE)+"/"+(calander.get(Calendar.MONTH)+1)+"/"+calander.get(Calendar.YEAR),calander.get(Calendar.HOUR_OF_DAY)+":"+calander.get(Calendar.MINUTE)+":"+calander.get(Calendar.SECOND),kind);				
				for(int k=0; k<uns.length; k++){
					// All review rows share one key built from the kind, the date and the time; the
					// word goes in as both question and expected answer.
					dbhelper.spell_insertResultReview(kind+calander.get(Calendar.DATE)+"/"+(calander.get(Calendar.MONTH)+1)+"/"+calander.get(Calendar.YEAR)+calander.get(Calendar.HOUR_OF_DAY)+":"+calander.get(Calendar.MINUTE)+":"+calander.get(Calendar.SECOND), ans[k], uns[k],ans[k], kind);
				}		
				// ResultActivity receives kind as "pk".
				Intent intent = new Intent(this,ResultActivity.class);
				intent.putExtra("pk", kind);
				startActivity(intent);				
				finish();
			}

		}else{	
			Toast.makeText(this, getText(R.string.please_enter_youranser), Toast.LENGTH_LONG).show();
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
	 * Releases any earlier player, then looks up a raw resource by name. A name with no resource
	 * (id 0) falls back to raw "a1". Any exception is swallowed, so the question just stays
	 * silent.
	 */
	public void PlaySound(String fileName) {
		if (mediaPlr != null) {
			mediaPlr.reset();
			mediaPlr.release();
		}
		try {
			int sound_id = getResources().getIdentifier(fileName, "raw",this.getPackageName());
			if (sound_id != 0) {
				mediaPlr = MediaPlayer.create(this, sound_id);
				mediaPlr.start();
			} else {
				int sound_id1 = getResources().getIdentifier("a1", "raw", this.getPackageName());
				mediaPlr = MediaPlayer.create(this, sound_id1);
				mediaPlr.start();
			}

		} catch (Exception e) {

		}
	}
	/**
	 * Nulling mediaPlr keeps PlaySound from releasing the same player a second time.
	 */
	public void stopPlay() {
		// if mediaPlr not null, need to stop
		if (mediaPlr != null) {
			mediaPlr.stop();
			mediaPlr.release();
			mediaPlr = null;

		}
	}
}
