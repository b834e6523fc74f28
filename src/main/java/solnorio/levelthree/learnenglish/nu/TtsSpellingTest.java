package solnorio.levelthree.learnenglish.nu;

import android.database.Cursor;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * The spelling quiz of Question1Activity over the English words of the TTS lists: each word is
 * spoken by TextToSpeech in its row's locale instead of played from a clip, and the result is saved
 * under "five".
 */
public class TtsSpellingTest extends Question1Activity implements TextToSpeech.OnInitListener {
	TextToSpeech tts;
	/**
	 * Set once the engine is ready; the word of the question shown is then spoken.
	 */
	boolean ready=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		kind="five";
		tts=new TextToSpeech(getApplicationContext(), this);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Words of getspelling_tts(): column 1 the word, column 4 its locale (e.g. en_US), which goes
	 * where Question1Activity keeps the clip name and so reaches PlaySound.
	 */
	@Override
	boolean addWords(MyDb dbhelper){
		Cursor c=dbhelper.getspelling_tts();
		while(c.moveToNext()){
			dd_quer.add(c.getString(1));
			dd_ans.add(c.getString(1));
			dd_sound.add(c.getString(4));
		}
		c.close();
		return true;
	}

	@Override
	public void onInit(int status) {
		if(status==TextToSpeech.SUCCESS){
			ready=true;
			if(count<sound.length) PlaySound(sound[(int)count]);
		}
	}

	/**
	 * Speaks the current word in the locale fileName names (en_GB), read as TspeechPlay reads it.
	 */
	@Override
	public void PlaySound(String fileName) {
		if(ready){
			tts.setLanguage(Locale.forLanguageTag(fileName.replace('_', '-')));
			tts.speak(ans[(int)count], TextToSpeech.QUEUE_FLUSH, null, "word");
		}
	}

	@Override
	public void stopPlay() {
		tts.stop();
	}

	@Override
	protected void onDestroy() {
		tts.shutdown();
		super.onDestroy();
	}
}
