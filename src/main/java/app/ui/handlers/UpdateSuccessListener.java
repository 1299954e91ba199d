/*
 * Resumes an update already in progress, based on the type that UpdateSuccessHandler stored in
 * updateState. A flexible update that has finished downloading triggers the activity's update
 * snackbar. An immediate update still in progress restarts the immediate flow. Any other
 * combination, including no recorded type, does nothing.
 */
package app.ui.handlers;

import android.content.IntentSender;

import app.shared.services.crash.CrashReporter;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import com.tellavex.capas.activities.MainActivity;

public final class UpdateSuccessListener
implements OnSuccessListener<AppUpdateInfo> {
	public final MainActivity activity;
	
	public UpdateSuccessListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onSuccess(final AppUpdateInfo info) {
		final MainActivity host = activity;
		
		int state = host.updateState;
		// The snackbar is how the user reaches UpdateClickListener, which installs the downloaded
		// update.
		if (state == AppUpdateType.FLEXIBLE && info.installStatus() == InstallStatus.DOWNLOADED) {
			host.showUpdateSnackbar();
		}else if (state == AppUpdateType.IMMEDIATE && info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
			try {
				host.updateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, host, 0);
			}catch (IntentSender.SendIntentException ise) {
				CrashReporter.getInstance().recordException(ise);
			}
		}
	}
}
