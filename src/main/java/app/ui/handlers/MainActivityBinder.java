/*
 * Reacts to a date picked in the picker by showing the loading state and starting a cover lookup
 * task for that date.
 */
package app.ui.handlers;

import app.covers.task.CoverLookupTask;
import app.coverview.DatePickerFragment.DateSelectedListener;

import com.tellavex.capas.activities.MainActivity;

import java.util.Calendar;

public final class MainActivityBinder
implements DateSelectedListener {
	public final MainActivity activity;
	
	public MainActivityBinder(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onDateSelect(final int year, final int month, final int day) {
		final MainActivity host = activity;
		
		host.showLoading();
		// The cover of the chosen date is looked up.
		final Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day);
		new CoverLookupTask(calendar.getTime(), host).execute();
	}
}
