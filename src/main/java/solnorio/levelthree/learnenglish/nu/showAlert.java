package solnorio.levelthree.learnenglish.nu;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a message in a dialog with an OK button.
 */
public class showAlert {
	Context context;

	public showAlert(Context context) {
		this.context = context;
	}

	public void showAlert(String message) {
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(R.string.ok_text, null)
				.show();
	}
}
