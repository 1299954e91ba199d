package app.ui.handlers;

import android.content.IntentSender;

import app.shared.services.crash.CrashReporter;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;

import com.tellavex.capas.activities.MainActivity;

public final class UpdateSuccessListener
implements OnSuccessListener {
	public final MainActivity activity;
	
	public UpdateSuccessListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onSuccess(final Object result) {
		final MainActivity host = activity;
		final AppUpdateInfo info = (AppUpdateInfo) result;
		
		int state = host.updateState;
		// Acts only on the mode stored in updateState: 0 shows the snackbar when the install
		// status is 11, and 1 restarts the flow when availability is 3.
		if (state == 0 && info.installStatus() == 11) {
			host.showUpdateSnackbar();
		}else if (state == 1 && info.updateAvailability() == 3) {
			try {
				host.updateManager.startUpdateFlowForResult(info, 1, host, 0);
			}catch (IntentSender.SendIntentException ise) {
				// A failed restart is reported rather than rethrown.
				CrashReporter.getInstance().recordException(ise);
			}
		}
	}
}
