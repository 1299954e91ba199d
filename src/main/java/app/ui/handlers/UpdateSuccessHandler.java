/*
 * Handles the result of an update-availability check. When an update is available it starts the
 * flexible flow if that type is allowed, and only otherwise the immediate flow. It records the
 * chosen type in the activity's updateState, which UpdateSuccessListener later reads to decide
 * what to do.
 */
package app.ui.handlers;

import android.content.IntentSender;

import app.shared.services.crash.CrashReporter;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import com.tellavex.capas.activities.MainActivity;

public final class UpdateSuccessHandler
implements OnSuccessListener<AppUpdateInfo> {
	public final MainActivity activity;
	
	public UpdateSuccessHandler(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onSuccess(final AppUpdateInfo info) {
		final MainActivity host = activity;
		
		if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
			if (info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
				try {
					// Request code 0 identifies this flow in the activity's result callback.
					host.updateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, host, 0);
				}catch (IntentSender.SendIntentException e) {
					CrashReporter.getInstance().recordException(e);
				}
				
				// The type is recorded even when starting the flow threw, because the catch only
				// reports the exception.
				host.updateState = AppUpdateType.FLEXIBLE;
			}else if (info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
				try {
					host.updateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, host, 0);
				}catch (IntentSender.SendIntentException e) {
					CrashReporter.getInstance().recordException(e);
				}
				
				host.updateState = AppUpdateType.IMMEDIATE;
			}
		}
	}
}
