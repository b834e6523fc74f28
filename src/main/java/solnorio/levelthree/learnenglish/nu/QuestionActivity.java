package solnorio.levelthree.learnenglish.nu;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

/**
 * Multiple choice quiz over up to 20 random rows of test: the question and its four options. The
 * chosen option is recorded and the next question shown; after the last one the score and one
 * review row a question are saved under "one".
 */
public class QuestionActivity extends Activity {

	String[] quer;
	String[] opa;
	String[] opb;
	String[] opc;
	String[] opd;
	String[] ans;
	String[] uns;
	int count=0;
	double correct;
	double wrong;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.question);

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
		TextView abar_T=(TextView) findViewById(R.id.abarT);
		String cpage=intent.getStringExtra("cpage");
		if(cpage==null) cpage=" ";
		abar_T.setText(cpage);

		MyDb dbhelper =new MyDb(this);
		dbhelper.openDataBase();
		// Columns: 1 the question, 2 to 5 the options, 6 the answer (the text of one option).
		Cursor c=dbhelper.getQuestions();
		quer=new String[c.getCount()];
		opa=new String[c.getCount()];
		opb=new String[c.getCount()];
		opc=new String[c.getCount()];
		opd=new String[c.getCount()];
		ans=new String[c.getCount()];
		uns=new String[c.getCount()];
		int i=0;
		while(c.moveToNext()){
			quer[i]=c.getString(1);
			opa[i]=c.getString(2);
			opb[i]=c.getString(3);
			opc[i]=c.getString(4);
			opd[i]=c.getString(5);
			ans[i]=c.getString(6);
			i++;
		}
		c.close();
		dbhelper.close();
		showQuestion();
	}

	/**
	 * Shows question count with its options, none of them chosen.
	 */
	void showQuestion(){
		TextView progress=(TextView) findViewById(R.id.textView4);
		TextView question=(TextView) findViewById(R.id.textView56);
		progress.setText((count+1)+"/"+quer.length);
		question.setText(quer[count]);
		((RadioButton) findViewById(R.id.radio0)).setText(opa[count]);
		((RadioButton) findViewById(R.id.radio1)).setText(opb[count]);
		((RadioButton) findViewById(R.id.radio2)).setText(opc[count]);
		((RadioButton) findViewById(R.id.radio3)).setText(opd[count]);
		((RadioGroup) findViewById(R.id.radioGroup)).clearCheck();
	}

	/**
	 * Records the chosen option and moves on; with none chosen only a toast is shown.
	 */
	public void next(View v){
		RadioGroup group=(RadioGroup) findViewById(R.id.radioGroup);
		if(group.getCheckedRadioButtonId()!=View.NO_ID){
			String userInput=((RadioButton) findViewById(group.getCheckedRadioButtonId())).getText().toString();
			uns[count]=userInput;
			if(userInput.equalsIgnoreCase(ans[count])){
				correct++;
			}else{
				wrong++;
			}
			count++;
			if(count < quer.length){
				showQuestion();
			}else{
				// Saved as the spelling quizzes save theirs: the review rows share the key "one"
				// plus the date and hour strings of the result row.
				Calendar calander= Calendar.getInstance();
				String date=calander.get(Calendar.DATE)+"/"+(calander.get(Calendar.MONTH)+1)+"/"+calander.get(Calendar.YEAR);
				String hour=calander.get(Calendar.HOUR_OF_DAY)+":"+calander.get(Calendar.MINUTE)+":"+calander.get(Calendar.SECOND);
				MyDb dbhelper =new MyDb(this);
				dbhelper.openDataBase();
				dbhelper.insertResult(""+(int)correct, ""+(int)wrong, ""+(int)((correct/(correct+wrong))*100), "multiple", date, hour, "one");
				for(int k=0; k<uns.length; k++){
					dbhelper.insertResultReview("one"+date+hour, quer[k], opa[k], opb[k], opc[k], opd[k], ans[k], uns[k]);
				}
				Intent intent = new Intent(this,ResultActivity.class);
				intent.putExtra("pk", "one");
				startActivity(intent);
				finish();
			}
		}else{
			Toast.makeText(this, getText(R.string.please_enter_youranser), Toast.LENGTH_LONG).show();
		}
	}
}
