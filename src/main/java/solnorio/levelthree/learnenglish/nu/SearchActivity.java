package solnorio.levelthree.learnenglish.nu;

import android.app.Activity;

public class SearchActivity extends Activity {
}
