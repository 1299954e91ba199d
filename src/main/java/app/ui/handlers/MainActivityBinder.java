package app.ui.handlers;

import app.coverview.DateSelectedListener;

import com.tellavex.capas.activities.MainActivity;

public final class MainActivityBinder
implements DateSelectedListener {
	public final MainActivity activity;
	
	public MainActivityBinder(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onDateSelect(final int year, final int month, final int day) {
		final MainActivity host = activity;
		
		// The progress indicator is shown before the fetch starts, which is expected to hide it.
		host.showProgress(true);
		// The chosen date is turned into a cover URL and fetched.
		host.fetchCover(host.buildCoverUrlFromDate(year, month, day));
	}
}
