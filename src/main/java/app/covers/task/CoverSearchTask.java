/*
 * Walks backwards one day at a time from currentDate, taking each day's cover from the database or
 * scraping it from the site and storing it, and broadcasts every cover found with its running
 * index. Progress lives in static fields (currentDate, foundCount, targetCount, noMoreCovers and
 * the one-shot start and skip dates read from string resources), so each run carries on where the
 * last one stopped. A run ends when its batch target is reached, when maxMisses days in a row
 * yield nothing, or when a fetch fails.
 */
package app.covers.task;

import android.content.Intent;
import android.os.AsyncTask;

import app.persistence.cover.CoverDao;
import app.shared.services.crash.CrashReporter;
import app.shared.util.common.CommonUtils;

import org.jsoup.HttpStatusException;
import org.jsoup.helper.Validate;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Collector;
import org.jsoup.select.Evaluator;

import com.tellavex.capas.app.App;
import com.tellavex.capas.persistence.models.Cover;
import com.tellavex.capas.receivers.CoverLoadReceiver;
import com.tellavex.capas.valoreconomico.R;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CoverSearchTask extends AsyncTask<Void, Void, Void>
{

	public static String imageAttrSource = App.getAppString(R.string.img_attr_src);

	public static String coverUrlPrefix = App.getAppString(R.string.prefix_url_cover_img);

	public static DateFormat dateFormat = new SimpleDateFormat
			(App.getAppString (R.string.format_yyyyMMdd), Locale.getDefault ());

	public static Date currentDate = new Date ();

	public static int foundCount = 0;
	public static int targetCount = 0;
	public static int maxMisses = 10;

	public static boolean noMoreCovers = false;

	public static Date startOnDate = null;
	public static Date skipBeginDate = null;
	public static Date skipEndDate = null;

	/**
	 * Empty resources leave the dates null; if the skip end fails to parse after the begin parsed,
	 * only skipBeginDate is set, and the loop ignores the skip because it needs both.
	 */
	static
	{
		SimpleDateFormat sdf = new SimpleDateFormat (App.getAppString (R.string.format_ddMMyyyy),
													 Locale.getDefault ());

		String possibleStartOnDate = App.getAppString(R.string.start_on_date);
		if (possibleStartOnDate.length () > 0)
		{
			try
			{
				startOnDate = sdf.parse (possibleStartOnDate);
			}
			catch (ParseException e)
			{
				CrashReporter.getInstance ().log ("StartOnDate >" + possibleStartOnDate + "<");
				CrashReporter.getInstance ().recordException (e);
			}
		}

		String possibleSkipBegin = App.getAppString(R.string.skip_date_begin);
		String possibleSkipEnd = App.getAppString(R.string.skip_date_end);
		// If there's something there
		if (possibleSkipBegin.length () > 0 && possibleSkipEnd.length () > 0)
		{
			try
			{
				skipBeginDate = sdf.parse (possibleSkipBegin);
				skipEndDate = sdf.parse (possibleSkipEnd);
			}
			catch (ParseException e)
			{
				CrashReporter.getInstance ().log
						("SkipDateBegin >" + possibleSkipBegin
								+ "<; SkipDateEnd >" + possibleSkipEnd + "<");
				CrashReporter.getInstance ().recordException (e);
			}
		}
	}

	/**
	 * @return {@link Cover} if found, {@code null} otherwise
	 * @throws IOException if the page could not be fetched; a page the site answers with an
	 * error status counts as not found
	 */
	public static Cover scrapeCover (Date date) throws IOException
	{
		String url = null;
		try
		{
			// The page URL fills the resource template with the app id and the date written
			// through dateFormat.
			url = App.getInstance ().getResources ().getString (
					R.string.url_cover_page,
					App.getAppString (R.string.app_name_id),
					dateFormat.format (date)
			);
			Document doc = CommonUtils.connect(url).get ();

			String className = App.getAppString (R.string.img_class_name);
			Validate.notEmpty (className);
			// From here url holds only the image address, so it stays null when no image matches;
			// before this line it still holds the page URL for the crash log.
			url = null;
			// Takes the first element of the class that is, or contains, an element whose source
			// attribute starts with coverUrlPrefix.
			for (Element img : Collector.collect (new Evaluator.Class (className), doc))
			{
				ArrayList<Element> elements = Collector.collect (new Evaluator.AttributeWithValueStarting (imageAttrSource, coverUrlPrefix), img);

				if (elements.size () > 0)
				{
					url = elements.get (0).attr (imageAttrSource);
					break;
				}
			}
		}
		catch (IOException e)
		{
			CrashReporter.getInstance ().log ("url >" + url + "<");
			CrashReporter.getInstance ().recordException (e);
			// jsoup throws HttpStatusException, an IOException subclass, for error statuses; only
			// that case is turned into a null result.
			if (!(e instanceof HttpStatusException))
				throw e;
			return null;
		}

		// A URL no longer than the bare prefix after trimming carries no image path and counts as
		// not found.
		if (url == null || url.trim ().length () <= coverUrlPrefix.length ())
			return null;
		Cover cover = new Cover ();
		// The id is the date's time in milliseconds, tying each stored cover to that instant.
		cover.setId (date.getTime ());
		cover.setDateFromDate (date);
		cover.setUrl (url);
		return cover;
	}

	@Override
	public Void doInBackground (Void... params)
	{
		// noMoreCovers is static; once the miss limit is hit, later runs return at once until a
		// new home screen starts its search again from today.
		if (noMoreCovers)
			return null;

		Calendar currentCal = CommonUtils.toCalendar(currentDate);
		currentDate = currentCal.getTime ();

		// Each run raises the cumulative target by 20, so the first run stops at 20 covers in
		// total and the second at 40.
		int limit = 20;
		targetCount += limit;

		CoverDao dao = App.getInstance ().getDatabase ().coverDao();
		// m counts consecutive misses; it is advanced only inside the body and reset to 0 on every
		// hit.
		for (int m = 0; (m < maxMisses) && (foundCount < targetCount); )
		{
			Cover cover = dao.findByDate (Cover.formatDate (currentDate));
			if (cover != null)
			{
				// Already have it in the database
				CoverLoadReceiver.broadcastCoverLoaded (foundCount, cover);

				// The index is broadcast before the increment, so the first cover is sent as 0.
				foundCount++;

				m = 0;
			}
			else
			{
				Cover scrapedCover;
				try
				{
					scrapedCover = scrapeCover (currentDate);
				}
				catch (IOException e)
				{
					// A failed fetch is no miss: the run ends on this day, and the next run tries it again.
					break;
				}
				if (scrapedCover != null)
				{
					dao.insert (scrapedCover);

					CoverLoadReceiver.broadcastCoverLoaded (foundCount, scrapedCover);

					foundCount++;

					m = 0;
				}
				else
				{
					m++;

					// With maxMisses at 10, the tenth empty day in a row sets the flag and the
					// loop condition then ends the run.
					if (m == maxMisses)
					{
						noMoreCovers = true;
						Intent intent = new Intent ("action_no_more_covers_found");
						intent.putExtra ("key_count_cover", foundCount);
						App.getInstance ().sendBroadcast (intent);
					}
				}
			}

			// The step back comes after the day is handled, so the jumps below decide which day
			// the next pass reads.
			currentCal.add(Calendar.DAY_OF_YEAR, -1);
			currentDate = currentCal.getTime();

			// A start date earlier than the day just reached makes the walk jump straight to it;
			// clearing it applies the jump once per process.
			if (startOnDate != null && startOnDate.getTime () < currentCal.getTimeInMillis ())
			{
				currentCal.setTime (startOnDate);
				currentDate = startOnDate;
				startOnDate = null;
			}

			// Once the walk reaches or passes skipBeginDate, it resumes at skipEndDate, so that
			// begin day itself is never read; both are cleared to skip only once.
			if (skipBeginDate != null && skipEndDate != null
					&& skipBeginDate.getTime () >= currentCal.getTimeInMillis ())
			{
				currentCal.setTime (skipEndDate);
				currentDate = skipEndDate;
				skipBeginDate = null;
				skipEndDate = null;
			}
		}
		return null;
	}

}
