/*
 * Speaks typed text with the platform text-to-speech engine and passes a word pair on to
 * TspeechAddActivity. onCreate fills a language spinner and starts the voice-data check.
 * onActivityResult either creates the engine, which reports back through onInit, or opens the data
 * installer. tplay does nothing until the engine exists, then switches to the spinner's language
 * on every call. add reads the same spinner index to choose the language code it sends.
 */
package solnorio.levelthree.learnenglish.nu;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.Locale;

/**
 * Checks for TTS voice data and creates the engine only once that check passes. tplay speaks the
 * typed word in the chosen language.
 */
public class tspeechUpdate extends Activity implements TextToSpeech.OnInitListener {

   EditText enteredText;
   EditText enteredText1;
   Spinner spinnerDropDown;
   private int MY_DATA_CHECK_CODE = 0;
   /**
    * lang and codes are parallel, so the spinner position picked from lang indexes the matching
    * code.
    */
   String[] lang, codes;
   /**
    * Holds the "cpage" extra of the latest onCreate. Nothing else in this class reads it.
    */
   static String cpage;
   
   
    private TextToSpeech myTTS;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tspeech);
        
        lang = new String[] { "English US", "English UK", "French","German", "Italian", "Chinese" };
        codes = new String[] { "en_US", "en_GB", "fr", "de", "it", "zh" };
        cpage = getIntent().getStringExtra("cpage");
        
        spinnerDropDown = (Spinner) findViewById(R.id.spinner1);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, lang);
        spinnerDropDown.setAdapter(adapter);

        enteredText = (EditText) findViewById(R.id.enge);
        enteredText1 = (EditText) findViewById(R.id.arbe);
        
        //check for TTS data
        Intent checkTTSIntent = new Intent();
        checkTTSIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        // The answer arrives in onActivityResult under MY_DATA_CHECK_CODE.
        startActivityForResult(checkTTSIntent, MY_DATA_CHECK_CODE);
 }
   
    
    public void tplay(View v) {
    	// myTTS stays null until the data check passes, so taps before then, or after a failed
    	// check, are ignored.
    	if (myTTS == null) return;
		String ansWord = enteredText.getText().toString();
		// Replacing '_' with '-' turns "en_US" into the tag "en-US", which forLanguageTag accepts;
		// codes without an underscore, such as "fr", pass through unchanged.
		myTTS.setLanguage(Locale.forLanguageTag(codes[spinnerDropDown.getSelectedItemPosition()].replace('_', '-')));
		speakWords(ansWord);
		Toast.makeText(this, "playing",Toast.LENGTH_LONG).show();
	
	}
    
    
    public void add(View v) {
        Intent intent = new Intent(this, TspeechAddActivity.class);
        intent.putExtra("one", enteredText.getText().toString());
        intent.putExtra("two", enteredText1.getText().toString());
        // The raw code, underscore included, is sent as "cl". The activity finishes after
        // launching, so Back does not return here.
        intent.putExtra("cl", codes[spinnerDropDown.getSelectedItemPosition()]);
        startActivity(intent);
        finish();
    }

    //speak the user text
    private void speakWords(String speech) {
 
        //speak straight away
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
        // From Lollipop on, the overload taking a Bundle and an utterance id is used; older
        // versions use the HashMap one. QUEUE_FLUSH drops any speech still queued.
        myTTS.speak(speech, TextToSpeech.QUEUE_FLUSH, null, null);
    	
    	} else {
    		myTTS.speak(speech, TextToSpeech.QUEUE_FLUSH, null);
    }
    }
    //act on result of TTS data check
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        if (requestCode == MY_DATA_CHECK_CODE) 
        {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) 
            {
                //the user has the necessary data - create the TTS
                myTTS = new TextToSpeech(this, this);
            }
            else 
            {
                //no data - install it now
                Intent installTTSIntent = new Intent();
                installTTSIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                // The engine is not created on this path, so tplay stays inactive until this
                // screen is opened again.
                startActivity(installTTSIntent);
            }
        }
    }
    
    
    //setup TTS
    public void onInit(int initStatus)
    {      
        //check for successful instantiation
        if (initStatus == TextToSpeech.SUCCESS)
        {
            // This Arabic (Iraq) locale is only a starting setting; tplay replaces it with the
            // spinner's language before each utterance.
            Locale loc = new Locale ("ar", "IQ");
            // setLanguage runs when the language is available, with or without its country.
            if(myTTS.isLanguageAvailable(loc) >= TextToSpeech.LANG_AVAILABLE)
                myTTS.setLanguage(loc);
            Toast.makeText(this, "yess it is",Toast.LENGTH_LONG).show();
        }
        else if (initStatus == TextToSpeech.ERROR) 
        {
            Toast.makeText(this, "Sorry! Text To Speech failed...",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // myTTS is null when the data check failed or never returned, so the engine is shut down
        // only when one was created.
        if (myTTS != null) myTTS.shutdown();
        super.onDestroy();
    }
}
