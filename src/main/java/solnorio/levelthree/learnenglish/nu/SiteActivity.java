/*
 * Builds the screen once in onCreate. It sets a full-screen window without a title, loads a banner
 * ad, sets the title from the intent, hides the exercise button and loads the site into the
 * WebView. No state is kept after setup.
 */
package solnorio.levelthree.learnenglish.nu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Shows the lessons site, whose address is the string resource site_url, titled with "cpage".
 * It reuses the web layout without its exercise button.
 */
public class SiteActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView; called afterwards it throws
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.web);
		// With test_ad set, the request names the emulator and the device_id resource as test
		// devices; otherwise a plain request is built.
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
		Intent intent = getIntent();
		// A missing cpage extra gives null, which TextView shows as empty text.
		abar_text.setText(intent.getStringExtra("cpage"));

		Button bb = (Button) findViewById(R.id.button);
		// GONE, unlike INVISIBLE, also frees the button's space for the WebView.
		bb.setVisibility(View.GONE);

		WebView wv = (WebView) findViewById(R.id.webView);
		// links of the site open inside this screen
		wv.setWebViewClient(new WebViewClient());
		wv.loadUrl(getText(R.string.site_url).toString());
	}
}
