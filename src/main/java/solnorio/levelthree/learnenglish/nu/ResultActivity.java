package solnorio.levelthree.learnenglish.nu;

import android.app.Activity;

public class ResultActivity extends Activity {
	static String remove = "n";
	static String check = "";
}
