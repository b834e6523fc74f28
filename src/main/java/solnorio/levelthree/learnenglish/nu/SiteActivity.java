package solnorio.levelthree.learnenglish.nu;

import android.app.Activity;

public class SiteActivity extends Activity {
}
