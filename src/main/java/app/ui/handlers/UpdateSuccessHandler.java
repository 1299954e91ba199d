package app.ui.handlers;

import android.content.IntentSender;

import c.d.b.e.a.a.AppUpdateInfo;
import c.d.b.e.a.a.q;
import c.d.b.e.a.j.OnSuccessListener;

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
		if (info.c_4 == 2) {
			// Mode 0 is tried first and mode 1 only if 0 is not allowed; updateState records which
			// one started.
			if (info.a(q.a(0)) != null) {
				try {
					host.updateManager.b(info, 0, host, 0);
				}catch (IntentSender.SendIntentException e) {
					c.d.d.r.i_2.a().c(e);
				}
				
				// Set even when starting the flow throws, so later checks follow mode 0.
				host.updateState = 0;
			}else if (info.a(q.a(1)) != null) {
				try {
					host.updateManager.b(info, 1, host, 0);
				}catch (IntentSender.SendIntentException e) {
					c.d.d.r.i_2.a().c(e);
				}
				
				host.updateState = 1;
			}
		}
	}
}
