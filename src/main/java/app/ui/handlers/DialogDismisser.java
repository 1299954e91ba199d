/*
 * Hides the activity's shared loading dialog if it exists and is currently visible; otherwise it
 * does nothing.
 */
package app.ui.handlers;

import com.tellavex.capas.activities.BaseActivity;

public final class DialogDismisser
implements Runnable {
	public final BaseActivity activity;
	
	public DialogDismisser(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		final BaseActivity.LoadingDialog d = activity.loadingDialog;
		
		if (d != null && d.dialog.isShowing())
			d.dialog.dismiss();
	}
}
