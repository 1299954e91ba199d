package app.ui.handlers;

import android.view.View;

import c.d.b.e.a.a.b_2;
import c.d.b.e.a.a.i_2;
import c.d.b.e.a.a.m;
import c.d.b.e.a.j.j;

import com.tellavex.capas.activities.MainActivity;

public final class UpdateClickListener
implements View.OnClickListener {
	public final MainActivity activity;
	
	public UpdateClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		b_2 manager = activity.updateManager;
		// Clicks before the update manager exists are ignored.
		if (manager == null)
			return;
		
		m service = manager.a;
		String packageName = manager.c_4.getPackageName();
		// Without a connected service the static fallback is called and no completion task is
		// queued.
		if (service.c_4 == null) {
			m.b();
		}else {
			// The package name is passed so the update completes for this app.
			m.a.b(4, "completeUpdate(%s)", new Object[]{packageName});
			j task = new j<>();
			service.c_4.a(new i_2(service, task, task, packageName));
		}
	}
}
