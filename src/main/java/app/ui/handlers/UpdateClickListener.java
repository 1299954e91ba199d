/*
 * Finishes an in-app update when clicked by asking the stored update manager to complete it. When
 * the activity holds no manager, the click does nothing.
 */
package app.ui.handlers;

import android.view.View;

import com.google.android.play.core.appupdate.AppUpdateManager;

import com.tellavex.capas.activities.MainActivity;

public final class UpdateClickListener
implements View.OnClickListener {
	public final MainActivity activity;
	
	public UpdateClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		AppUpdateManager manager = activity.updateManager;
		if (manager == null)
			return;
		
		manager.completeUpdate();
	}
}
