package solnorio.levelthree.learnenglish.nu;

import android.app.Activity;

public class TtsSpellingTest extends Activity {
}
