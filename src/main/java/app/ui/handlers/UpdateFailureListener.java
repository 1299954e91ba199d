package app.ui.handlers;

import app.shared.services.crash.CrashReporter;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Stateless failure callback, shared through one instance, that passes every exception to the
 * crash reporter.
 */
public final class UpdateFailureListener
implements OnFailureListener {
	public static final UpdateFailureListener INSTANCE = new UpdateFailureListener();
	
	@Override
	public final void onFailure(Exception e) {
		CrashReporter.getInstance().recordException(e);
	}
}
