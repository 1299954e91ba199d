/*
 * Shows the activity's loading dialog, creating it on first use and storing it for later calls.
 * Nothing is shown while the activity is finishing or when the dialog is already up.
 */
package app.ui.handlers;

import com.tellavex.capas.activities.BaseActivity;

public final class DialogShower
implements Runnable {
	public final BaseActivity activity;
	
	public DialogShower(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		final BaseActivity host = activity;
		if (host.loadingDialog == null)
			host.loadingDialog = host.new LoadingDialog(host);
		
		BaseActivity.LoadingDialog d = host.loadingDialog;
		if (host.isFinishing() || d.dialog.isShowing())
			return;
		
		d.dialog.show();
	}
}
