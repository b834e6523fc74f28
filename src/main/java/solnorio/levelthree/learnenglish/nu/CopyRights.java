package solnorio.levelthree.learnenglish.nu;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class CopyRights extends Activity {
	String message;
	MediaPlayer mediaPlr;
	/**
	 * This is set to 0 when a clip finishes playing.
	 */
	int mflag = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.copyrights);

		TextView abar_text = (TextView) findViewById(R.id.abarT);

		Intent intent = getIntent();
		if (intent.getStringExtra("cpage") != null) {
			abar_text.setText(intent.getStringExtra("cpage"));
		}

	}
	public void splay(View v){
		stopPlay();
		PlaySound("mawuoodacademycopyright");
		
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

	/**
	 * The clip is looked up by raw resource name, and an id of 0 means no such resource exists, so
	 * nothing plays. Any exception during lookup or playback is swallowed.
	 */
	public void PlaySound(String fileName) {

		try {

			if (mediaPlr != null) {
				mediaPlr.reset();
				mediaPlr.release();
			}

			int sound_id =
					getResources().getIdentifier(fileName, "raw",
							getPackageName());

			if (sound_id != 0) {

				mediaPlr = MediaPlayer.create(CopyRights.this, sound_id);
				mediaPlr
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							public void onCompletion(MediaPlayer mp) {

								mflag = 0;
							}
						});

				mediaPlr.start();

			}

		} catch (Exception e) {

		}
	}

	/**
	 * The player is released and nulled, so a second call, for example from onDestroy after the
	 * back key, does nothing.
	 */
	public void stopPlay() {

		if (mediaPlr != null) {

			mediaPlr.stop();
			mediaPlr.release();
			mediaPlr = null;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Playback is stopped and the activity finished, and the event is still handed to the
		// superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			stopPlay();

			finish();

		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onDestroy() {
		// Any other way out of the screen ends the clip here.
		stopPlay();
		super.onDestroy();
	}

}
