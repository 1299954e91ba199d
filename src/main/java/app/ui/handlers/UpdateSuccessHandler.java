package app.ui.handlers;

import android.content.IntentSender;

import app.shared.services.crash.CrashReporter;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;

import com.tellavex.capas.activities.MainActivity;

public final class UpdateSuccessHandler
implements OnSuccessListener {
	public final MainActivity activity;
	
	public UpdateSuccessHandler(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onSuccess(final Object result) {
		final MainActivity host = activity;
		
		AppUpdateInfo info = (AppUpdateInfo) result;
		
		// Only availability 2 starts a flow; other values leave updateState unchanged.
		if (info.updateAvailability() == 2) {
			// Mode 0 is tried first and mode 1 only if 0 is not allowed; updateState records which
			// one started.
			if (info.isUpdateTypeAllowed(0)) {
				try {
					host.updateManager.startUpdateFlowForResult(info, 0, host, 0);
				}catch (IntentSender.SendIntentException e) {
					CrashReporter.getInstance().recordException(e);
				}
				
				// Set even when starting the flow throws, so later checks follow mode 0.
				host.updateState = 0;
			}else if (info.isUpdateTypeAllowed(1)) {
				try {
					host.updateManager.startUpdateFlowForResult(info, 1, host, 0);
				}catch (IntentSender.SendIntentException e) {
					CrashReporter.getInstance().recordException(e);
				}
				
				host.updateState = 1;
			}
		}
	}
}
