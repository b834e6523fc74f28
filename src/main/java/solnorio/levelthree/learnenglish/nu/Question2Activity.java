/*
 * Runs a typed synonym quiz. onCreate loads every visited synonym pair from MyDb in cursor order,
 * with no shuffling or cap, and shows the first word. next scores each typed answer against the
 * stored synonym and advances the shared count index. After the last word it saves a summary row
 * and one review row per word under "three", then opens ResultActivity with "pk" set to "three".
 */
package solnorio.levelthree.learnenglish.nu;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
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

import java.util.Calendar;

public class Question2Activity extends Activity {

	/**
	 * onCreate replaces these with arrays sized to the cursor's row count.
	 */
	String[] quer=new String[10];
	String[] ans =new String[10];
	String[] uns =new String[10];
	String[] d_quer=new String[10];
	String[] d_ans =new String[10];
	String message;
	double count=0;
	double correct;
	double wrong;
	int limit=20;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.question2);	

		EditText inp1=(EditText) findViewById(R.id.editText);
		inp1.setHint(getText(R.string.synsyoms_quiz_hint));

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

		Intent intent = getIntent();
		message= intent.getStringExtra("pk"); 
		TextView abar_T=(TextView) findViewById(R.id.abarT);
		String cpage=intent.getStringExtra("cpage");
		if(cpage==null) cpage="Search";		
		abar_T.setText(cpage);		
		limit=20;

		MyDb dbhelper =new MyDb(this);		
		dbhelper.openDataBase();
		int i=0;
		Cursor c;
		c=dbhelper.getVisitedSynonms();	
		// Arrays are sized by row count, so there is one question per visited row; column 2 is the
		// word and column 3 its synonym.
		quer=new String[c.getCount()];
		d_quer=new String[c.getCount()];
		uns =new String[c.getCount()];
		ans =new String[c.getCount()];
		d_ans =new String[c.getCount()];
		if(c!=null){
			while(c.moveToNext()){
				quer[i]=c.getString(2);
				ans[i]=c.getString(3);
				i++;
			}
		}
		c.close();
		dbhelper.close();
		// Fewer than 19 pairs only shows a warning, and the quiz still starts.
		if(ans.length<19){
			showAlert  alert =new showAlert(this);
			alert.showAlert(getText(R.string.lesssyn_fortest).toString());
		}		
		TextView syn=(TextView) findViewById(R.id.textView56); 
		TextView progress=(TextView) findViewById(R.id.textView4);
		progress.setText(((int)count+1)+"/"+quer.length);
		// The first prompt puts curly quotes around the word through HTML entities; later prompts
		// in next bold it without quotes.
		syn.setText(Html.fromHtml("What is the synonym of <b>&ldquo;"+quer[(int)count]+"&rdquo;</b>"));				
	}
	public void next(View v){
		EditText inp=(EditText) findViewById(R.id.editText);
		// Input is trimmed and lower-cased, and it is compared case-insensitively with the stored
		// synonym.
		String userInput=inp.getText().toString().trim().toLowerCase();
		if(userInput.length()>0){
			// count moves first, so the word just answered sits at count-1 while the prompt
			// already shows the next one.
			count++;			
			if(count < quer.length){
				TextView syn=(TextView) findViewById(R.id.textView56);
				TextView progress=(TextView) findViewById(R.id.textView4);
				progress.setText(((int)count+1)+"/"+quer.length);
				syn.setText(Html.fromHtml("What is the synonym of <b>"+quer[(int)count]+"</b>"));	
				inp.setText("");	
				uns[(int)count-1]=userInput;
				if(userInput.equalsIgnoreCase(ans[(int)count-1])){
					correct++;
				}else{
					wrong++;
				}
			}else{
				// Last answer: with 12 words, the 12th answer makes count 12, which is not under
				// 12, so index 11 is scored here and the results are saved.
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
				// The percentage is truncated, e.g. 5 right of 8 is 62.5, stored as 62.
				dbhelper.insertResult(""+(int)correct, ""+(int)wrong, ""+(int)((correct/(correct+wrong))*100), "spell", calander.get(Calendar.DATE)+"/"+(calander.get(Calendar.MONTH)+1)+"/"+calander.get(Calendar.YEAR),calander.get(Calendar.HOUR_OF_DAY)+":"+calander.get(Calendar.MINUTE)+":"+calander.get(Calendar.SECOND),"three");				
				for(int k=0; k<uns.length; k++){
					// All review rows share one key of "three" plus date and time. Each row stores
					// the word, the typed answer and the expected synonym.
					dbhelper.spell_insertResultReview("three"+calander.get(Calendar.DATE)+"/"+(calander.get(Calendar.MONTH)+1)+"/"+calander.get(Calendar.YEAR)+calander.get(Calendar.HOUR_OF_DAY)+":"+calander.get(Calendar.MINUTE)+":"+calander.get(Calendar.SECOND), quer[k], uns[k],ans[k], "three");
				}		
				Intent intent = new Intent(this,ResultActivity.class);
				intent.putExtra("pk", "three");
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
}
