/*
 * Finds the cover for one day on a background thread, first in the local database by its formatted
 * date and then by scraping the site through CoverSearchTask.scrapeCover, storing any scraped
 * cover so later lookups hit the database. On the main thread the host activity's loading
 * indicator is hidden, then the viewer opens or a message is shown.
 */
package app.covers.task;

import android.os.AsyncTask;

import app.persistence.cover.CoverDao;
import app.shared.util.common.CommonUtils;

import com.tellavex.capas.activities.CoverViewerActivity;
import com.tellavex.capas.activities.MainActivity;
import com.tellavex.capas.app.App;
import com.tellavex.capas.persistence.models.Cover;
import com.tellavex.capas.valoreconomico.R;

import java.io.IOException;
import java.util.Date;

public class CoverLookupTask extends AsyncTask<Void, Void, Cover>
{

	public Date date;
	public CoverLookupHost listener;
	/** Set when the cover's page could not be fetched. */
	public IOException error;

	public CoverLookupTask (Date date, CoverLookupHost listener)
	{
		this.date = date;
		this.listener = listener;
	}

	@Override
	public Cover doInBackground (Void... params)
	{
		// Reassigning the field rather than a local means onPostExecute formats the same
		// normalized date that was searched.
		date = CommonUtils.toCalendar(date).getTime();
		CoverDao dao = App.getInstance ().getDatabase ().coverDao();
		Cover cover = dao.findByDate (Cover.formatDate (date));

		if (cover == null)
		{
			try
			{
				cover = CoverSearchTask.scrapeCover (date);
			}
			catch (IOException e)
			{
				// Kept instead of rethrown so onPostExecute can tell a failed fetch from a day
				// with no cover; cover stays null here.
				error = e;
			}
			if (cover != null)
				dao.insert (cover);
		}
		return cover;
	}

	@Override
	public void onPostExecute (Cover cover)
	{
		// The host must be a MainActivity, since the cast is needed for hideLoading and as the
		// message context.
		MainActivity activity = (MainActivity) listener;
		activity.hideLoading ();
		if (cover == null)
			CommonUtils.showMessage (activity,
					activity.getString (error != null ? R.string.message_load_cover_from_date_failed
							: R.string.search_message_no_result, Cover.formatDate (date)), false);
		else
			CoverViewerActivity.launch (activity, cover);
	}

	public interface CoverLookupHost
	{
	}
}
