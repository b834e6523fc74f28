package solnorio.levelthree.learnenglish.nu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Calendar;

public class StartActivity extends Activity {
	MediaPlayer mediaPlr;
	String message;
	/**
	 * Set to 0 once the intro sound has finished.
	 */
	int mflag = 1; // music is playing 0 means stop music 

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(
    		WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.start);
    
    
    
    
    // startapp runs when the sound completes, or at once if the raw resource is missing or
    // playback throws, so one of these paths always leads on.
    PlaySound("welcometomawuoodacademy");
    
    Calendar c = Calendar.getInstance();
    int year = c.get(Calendar.YEAR);
	
    
    TextView footer = (TextView) findViewById(R.id.textView33);
	
	footer.setText(getText(R.string.copyrights_footer_left).toString()+" "+year+" "+
	getText(R.string.copyrights_footer_right));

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

	public void PlaySound(final String fileName) {
		try {
			// Any earlier player is freed before it is replaced.
			if (mediaPlr != null) {
				mediaPlr.reset();
				mediaPlr.release();
			}

			int sound_id = getResources().getIdentifier(fileName, "raw",
					getPackageName());
			// getIdentifier returns 0 when no raw resource has this name.
			if (sound_id != 0) {
				// create can return null. The exception that follows is caught below, and startapp
				// still runs.
				mediaPlr = MediaPlayer.create(StartActivity.this, sound_id);
				mediaPlr
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								mflag = 0 ;
								startapp();
							}
						});
				mediaPlr.start();
				
			} else {
				startapp();
			}
		} catch (Exception er) {
			startapp();
		}
	}
	
	// Leaving the screen stops the intro, so its end cannot open the next screen in the
	// background; coming back plays it again.
	@Override
	protected void onStop() {
		super.onStop();
		stopPlay();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		PlaySound("welcometomawuoodacademy");
	}
	
	public void stopPlay () {
		if (mediaPlr != null) {
			mediaPlr.stop();
			mediaPlr.release();
			mediaPlr = null;
		}
	}
	
	public void startapp () {
	
	  	// "cview" in "pgfile" picks the start screen. 0 (unset) is stored as 2, 2 opens
	  	// MainActivity and 1 opens FirstActivity. Any other value opens nothing, and this screen
	  	// stays.
	  	SharedPreferences settings = getSharedPreferences("pgfile", MODE_PRIVATE); 
	  	
	  	// on first run the stored view defaults to 2 (main screen); 1 opens the first screen
	  	
	  	if (settings.getInt("cview", 0)==0){
	  		   SharedPreferences.Editor editor = settings.edit();
	  		   editor.putInt("cview", 2);
	  		   editor.commit();
	  		  }
	  
	  	if (settings.getInt("cview", 0)==2){
	  	  Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
          finish();

		}  else if (settings.getInt("cview", 0)==1){
			 Intent intent = new Intent(this, FirstActivity.class);
				startActivity(intent);
				finish();
		}  
		
	}
}
