/*
 * Shows the words of the group named by the "code" extra and speaks them with TextToSpeech, one
 * row at a time or all in a row. onCreate fills the adapter and the parallel static array cl,
 * which holds each row's locale code at the same index as the adapter row. Tapping a row speaks
 * only that row. The play button runs PlayAllTask, which hands each row index to the UI thread to
 * be highlighted and spoken, then waits for the completion callback before going on. Text size
 * tsize is loaded from and saved to preferences, and it can be changed from a popup seek bar that
 * rebuilds the adapter.
 */
package solnorio.levelthree.learnenglish.nu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Locale;

/**
 * Reads the words of one group and speaks them with TextToSpeech. Automatic playback runs in
 * PlayAllTask. That task waits on mflag, which is cleared when an utterance finishes, before
 * it moves to the next row.
 */
public class TspeechPlay extends Activity implements
		TextToSpeech.OnUtteranceCompletedListener {
	private static final String TAG = "TTS Demo";
	private static final int REQ_TTS_STATUS_CHECK = 0;
	private TspeechPlayAdapter mAdapter;
	MyDb dbhelper;
	String eng;
	String arb;
	private PlayAllTask mTask;

	static String sendto;
	private TextToSpeech mTts;
	private TextToSpeech mTts1;
	/**
	 * Index of the current row, shared between the UI thread and the task thread. A new play run
	 * resumes from it.
	 */
	int playState = 0;
	ListView lv;
	private PopupWindow pwindo;
	SeekBar seekBar;
	/**
	 * Last seek bar value. It is only turned into a text size when the touch ends.
	 */
	int prog;
	static String remove = "n";
	private int uttCount = 0;
	private int lastUtterance = -1;
	TextToSpeech t1;
	int tsize = 18;
	/**
	 * Handshake with the TTS engine: 1 means an utterance is awaited, and 0 is set by
	 * onUtteranceCompleted. It is volatile because that callback and PlayAllTask run on different
	 * threads.
	 */
	volatile int mflag = 0;
	Spinner spinnerDropDown;
	Spinner spinnerDropDown1;
	/**
	 * Loop mode, read by the running task: when true, the index wraps to 0 instead of ending the
	 * run.
	 */
	boolean replay = false;
	/**
	 * True while automatic playback is on; play() flips it and onPostExecute clears it.
	 */
	boolean plays = false;
	/**
	 * Row count used as the task's loop bound; it is refreshed whenever the adapter is rebuilt.
	 */
	int lv_size = 0;
	/**
	 * Locale code per row, index-aligned with the adapter; speak(text, pos) reads it.
	 */
	static String []cl;
	static String []sound;
	private HashMap<String, String> params = new HashMap<String, String>();
     int dflag=0;
    boolean showpop=false;
    boolean dismiss=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.playlist_3);
		if (Variables.test_ad) {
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
		
		TextView abar_text = (TextView) findViewById(R.id.abarT);
		SharedPreferences settings = getSharedPreferences("pgfile", MODE_PRIVATE);
		// Gives 0 if no size has been saved yet; onDestroy writes the value back.
		tsize = settings.getInt("pg",0);
		
		// An AsyncTask can only execute once, so a fresh PlayAllTask replaces any task that is
		// cancelled or finished before a new run.
		mTask = new PlayAllTask();
		Intent intent = getIntent();
		String message = intent.getStringExtra("code");
		sendto = message;
		remove = intent.getStringExtra("remove");
		abar_text.setText(message);
		
		playState=0;
		if (remove == null) {
			remove = "n";
		}

		dbhelper = new MyDb(this);
		dbhelper.openDataBase();
		Cursor c = dbhelper.getTwords(message);
		
		this.mAdapter = new TspeechPlayAdapter(this,tsize);
		
		// cl is sized to the row count so each index i lines up with the adapter row added in the
		// same pass; column 4 is the row's locale code.
		cl=new String[c.getCount()];
		int i=0;
		if (c != null) {
			while (c.moveToNext()) {
				eng = c.getString(1);
				arb = c.getString(2);
				
				cl[i]=c.getString(4);
				mAdapter.addItem(eng, arb, c.getInt(0));
				i=i+1;
			}
		}
		// An empty group opens the menu screen; this activity is not finished here.
		if (c.getCount() == 0) {
			Intent intent1 = new Intent(TspeechPlay.this,
					TspeechMenuActivity.class);
			startActivity(intent1);
		}
		
		lv = (ListView) findViewById(R.id.listView);

		lv.setAdapter(this.mAdapter);
		lv_size = lv.getCount();
		/*
		 * Using itemclick listener for listview
		 */
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// A tap cancels any automatic run and gets a fresh task ready. Setting playState
				// then makes the next play start from the tapped row.
				if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
					mTask.cancel(true);
					mTask = new PlayAllTask();
				}
				view.setSelected(true);
				setColor(position);
				String msg = mAdapter.getItem(position);

				playState = position;
				speak(msg,position);

			}

		});

		// Listeners are set only after the engine reports success. The starting language comes
		// from Variables.language, and speak(text, pos) later changes it for each row.
		t1 = new TextToSpeech(getApplicationContext(),
				new TextToSpeech.OnInitListener() {
					@Override
					public void onInit(int status) {

						if (status != TextToSpeech.ERROR) {
							Locale lc = new Locale(Variables.language);
							
							t1.setLanguage(lc);
							t1.setOnUtteranceCompletedListener(TspeechPlay.this);
						}
					}
				});
		
Button rtx=(Button) findViewById(R.id.rm);
		
	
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
		 * Toggles the text-size popup; showpop records whether the popup is showing.
		 */
		public void changeText(View v)
		{
			if(!showpop)
				initiatePopupWindow();
			else
				pwindo.dismiss();
			
			showpop=!showpop;
		}

		private void initiatePopupWindow() {
			try {
				// We need to get the instance of the LayoutInflater
				LayoutInflater inflater = (LayoutInflater) getBaseContext()
						.getSystemService(LAYOUT_INFLATER_SERVICE);
				
				View layout = inflater.inflate(R.layout.popup,
						(ViewGroup) findViewById(R.id.pbar1));
				RelativeLayout rl = (RelativeLayout) findViewById(R.id.abar);
				// Places the popup just below the bottom edge of the abar bar.
				final int y = rl.getTop() + rl.getHeight();
				pwindo = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,false);
			
				pwindo.showAtLocation(layout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
				
				
				SeekBar seekBar = (SeekBar) layout
						.findViewById(R.id.progressBar3);
				// Maps size to seek bar progress: tsize 20 gives (20 - 16) * 5 = 20.
				seekBar.setProgress((tsize - 16) * 5);
               
				// seek bar change listener
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

						prog = progress;

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Integer division comes first: progress 23 gives 23 / 5 = 4, so tsize is
						// 20. Each 5 units of progress add 1 to the size.
						tsize = (int) Math.ceil(prog / 5) + 16;
						dbhelper.openDataBase();
						Cursor c = dbhelper.getTwords(sendto);
						// Rebuilds the adapter and cl at the new size. It then scrolls back to
						// playState and updates lv_size so the task's bound matches.
						mAdapter = new TspeechPlayAdapter(TspeechPlay.this,tsize);
						cl=new String[c.getCount()];
						int i=0;
						if (c != null) {
							while (c.moveToNext()) {
								eng = c.getString(1);
								arb = c.getString(2);
								cl[i]=c.getString(4);
								
								mAdapter.addItem(eng, arb, c.getInt(0));
								i=i+1;
							}
						}
						lv = (ListView) findViewById(R.id.listView);
						lv.setAdapter(mAdapter);
						lv.setSelection(playState);
						lv_size = lv.getCount();
						
					
					}
				});
				
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * Restarts the screen for the same group with the mode flipped between "s" and "n"; onCreate
	 * then labels the button.
	 */
	public void remove(View v) {
		if (remove.equalsIgnoreCase("s")) {
			Intent intent = new Intent(TspeechPlay.this, TspeechPlay.class);
			intent.putExtra("code", sendto);
			intent.putExtra("remove", "n");

			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(TspeechPlay.this, TspeechPlay.class);
			intent.putExtra("code", sendto);
			intent.putExtra("remove", "s");

			startActivity(intent);
			finish();
		}
	}

	/**
	 * Gives the live child view for a row on screen. For an off-screen row it builds a separate
	 * view from the adapter, so changes to that view are not shown. Example: with first visible
	 * row 10 and 6 children, rows 10 to 15 are live, and row 12 is child 2.
	 */
	public View getViewByPosition(int pos, ListView listView) {
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		final int lastListItemPosition = firstListItemPosition
				+ listView.getChildCount() - 1;

		if (pos < firstListItemPosition || pos > lastListItemPosition) {
			return listView.getAdapter().getView(pos, null, listView);
		} else {
			final int childIndex = pos - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}
	}

	/**
	 * Flips loop mode, which the running task reads on each step, and swaps the button icon.
	 */
	public void replay(View v) {

		replay = !replay;
		Button bb = (Button) findViewById(R.id.button3);
		if (replay) {
			bb.setBackgroundResource(R.mipmap.loop);
		} else {
			bb.setBackgroundResource(R.mipmap.noloop_b);
		}
	}

	/**
	 * Speaking an empty string with QUEUE_FLUSH cuts off any speech in progress. Stopping also
	 * clears the highlight and scrolls back to playState.
	 */
	public void play(View v) {
		if (plays) {
			if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
				mTask.cancel(true);
				mTask = new PlayAllTask();
			}

			setColor(-1);
			t1.speak("", TextToSpeech.QUEUE_FLUSH, null);

			((Button) findViewById(R.id.button2))
					.setBackgroundResource(R.mipmap.play);
			
			lv.setSelection(playState);
		} else {

			setColor(-1);
			t1.speak("", TextToSpeech.QUEUE_FLUSH, null);
			((Button) findViewById(R.id.button2))
					.setBackgroundResource(R.mipmap.n_pause);
			if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
				mTask.cancel(true);
				mTask = new PlayAllTask();
			} else if (mTask.getStatus() == AsyncTask.Status.FINISHED) {
				mTask.cancel(true);
				mTask = new PlayAllTask();
				playState = 0;
			}

			// mflag is set to 1 before starting, so a 0 left over from an earlier utterance is not
			// taken as the end of the first new one.
			mflag = 1;
			mTask.execute(playState);
		}
		plays = !plays;
	}

	/**
	 * Highlights row k and resets every other row; k = -1 clears all rows.
	 */
	public void setColor(int k) {
		for (int i = 0; i < lv.getCount(); i++) {
			if (i != k) {
				getViewByPosition(i, lv).setBackgroundResource(
						R.drawable.white_color);
			} else {
				getViewByPosition(k, lv).setBackgroundResource(R.drawable.color2);

			}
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
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Cancels playback and saves tsize under "pg" in "pgfile", where onCreate reads it. It
		// then closes the database and shuts down the engine.
		mflag = 1;
		mTask.cancel(true);
		SharedPreferences settings = getSharedPreferences("pgfile", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("pg", tsize);
		editor.commit();
		dbhelper.close();
		t1.shutdown();
		super.onDestroy();
	}

	/**
	 * Switches the engine to the row's locale. Underscores become hyphens so forLanguageTag can
	 * parse a code such as "en_US" as "en-US". The utterance ID in the params is what makes the
	 * engine call onUtteranceCompleted, and QUEUE_FLUSH drops anything still queued.
	 */
	private void speak(String text,int pos) {
		if (text != null) {
			HashMap<String, String> myHashAlarm = new HashMap(); 


    	    myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_ALARM)); 
    	    myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "SOME MESSAGE"); 
			Locale ll=Locale.forLanguageTag(cl[pos].replace('_', '-'));
			t1.setLanguage(ll);
			t1.speak(text, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
		}
	}
	/**
	 * Same as speak(text, pos) but keeps the engine's current language.
	 */
	private void speak(String text) {
		if (text != null) {
			HashMap<String, String> myHashAlarm = new HashMap(); 


    	    myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_ALARM)); 
    	    myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "SOME MESSAGE"); 
			
			t1.speak(text, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
		}
	}
	@Override
	public void onUtteranceCompleted(String utteranceId) {
		// Runs on the TTS engine's thread and releases the wait loop in PlayAllTask.
		mflag = 0;
	}

	/**
	 * Runs from the start index it is given; the UI work for each row happens in onProgressUpdate.
	 */
	private class PlayAllTask extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... strings) {
			Integer i = strings[0];

			if (playState == lv_size) {
				playState = 0;
			}

			// In loop mode, a start index at the end wraps to row 0.
			if ((replay == true) && (i == lv_size)) {
				i = 0;

			}

			while (i < lv_size) {

				// Publishes the index so the UI thread highlights and speaks the row, then moves
				// on. In loop mode the index wraps, so the outer loop only ends by cancellation.
				playState = i;
				publishProgress(i);

				i++;
				if ((replay == true) && (i == lv_size)) {
					i = 0;

				}

				if (isCancelled()) {
					return null;
				}

				// wait until the current utterance has completed
				while (true) {
					if (isCancelled()) {
						return null;
					}
					if (mflag == 0) {
						try {
							if (isCancelled()) {
								return null;
							}
							// After the utterance finishes, a 500 ms pause separates words. mflag
							// is then set back to 1 so the next wait is for the next utterance.
							Thread.sleep(500);
						} catch (InterruptedException e) {

						}
						mflag = 1;
						break;

					}
				}

			}
			// Without loop mode, this returns lv_size.
			return i;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {

			lv.setSelection(progress[0]);
			View rowView = getViewByPosition(progress[0], lv);
			setColor(progress[0]);
			// Reads the row's text from its eng view and speaks it with that row's locale.
			TextView eng = (TextView) rowView.findViewById(R.id.eng);
			speak(eng.getText().toString(),progress[0]);
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Runs only when the task ends normally, not after cancel. It resets the highlight and
			// icon, and plays=false makes the next press start a new run.
			lv.setSelection(0);
			setColor(-1);

			((Button) findViewById(R.id.button2))
					.setBackgroundResource(R.mipmap.play);
			plays = false;
		}
	}

}
