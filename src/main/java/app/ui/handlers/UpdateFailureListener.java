package app.ui.handlers;

import c.d.b.e.a.j.OnFailureListener;

public final class UpdateFailureListener
implements OnFailureListener {
	public static final UpdateFailureListener INSTANCE = new UpdateFailureListener();
	
	@Override
	public final void onFailure(Exception e) {
		// Failures are reported only; no state on the activity changes.
		c.d.d.r.i_2.a().c(e);
	}
}
