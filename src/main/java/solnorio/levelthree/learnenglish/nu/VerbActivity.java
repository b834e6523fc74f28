package solnorio.levelthree.learnenglish.nu;

import android.app.Activity;

public class VerbActivity extends Activity {
}
