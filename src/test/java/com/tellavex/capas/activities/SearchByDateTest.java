/*
 * Drives the main screen's search-by-date flow under Robolectric. openPicker opens the date picker
 * from the menu. choose sets a day some days back, confirms it, waits for the loading dialog to
 * close and returns whatever activity was started. Tests run that flow against a local site
 * started by TestSite, or against a cover inserted into the database first, then check the viewer
 * intent, the stored row or the message dialog. Each openPicker call replaces the shared main
 * field, so later assertions read the activity of the latest choice.
 */
package com.tellavex.capas.activities;

import static com.tellavex.capas.TestSite.day;
import static com.tellavex.capas.TestSite.offMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.persistence.cover.CoverDao;

import com.sun.net.httpserver.HttpServer;
import com.tellavex.capas.TestSite;
import com.tellavex.capas.app.App;
import com.tellavex.capas.persistence.models.Cover;
import com.tellavex.capas.valoreconomico.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SearchByDateTest {

    MainActivity main;

    /** Opens the picker from the main menu. */
    DatePickerDialog openPicker() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_search);
        // The picker fragment may be registered only after the menu click returns, so this waits
        // for the tag "datePicker" before reading its dialog.
        TestSite.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("datePicker") != null);
        return (DatePickerDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
    }

    /** Chooses the day that lies daysBack days before today and waits for the lookup to end. */
    Intent choose(int daysBack) throws Exception {
        final DatePickerDialog picker = openPicker();
        final Calendar day = Calendar.getInstance();
        // A negative offset moves back: daysBack 3 gives the date three days before today, with
        // Calendar carrying across month or year borders.
        day.add(Calendar.DAY_OF_YEAR, -daysBack);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The lookup counts as finished once the loading dialog exists and has closed; testing
        // isShowing alone could pass before the dialog was ever created.
        TestSite.waitFor(() -> main.loadingDialog != null && !main.loadingDialog.dialog.isShowing());
        // Robolectric returns null here when nothing was started, which the no-result test relies
        // on.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aDayTheSiteHasOpensTheViewerAndIsStored() throws Exception {
        final HttpServer site = TestSite.start(3);
        try {
            final Intent viewer = choose(3);
            assertEquals(CoverViewerActivity.class.getName(), viewer.getComponent().getClassName());
            // The cover passed under key_cover must carry the chosen day in the dd/MM/yyyy form
            // that TestSite.day gives for the same offset.
            assertEquals(day(3, "dd/MM/yyyy"), ((Cover) viewer.getSerializableExtra("key_cover")).getDate());
        } finally {
            site.stop(0);
        }
        // This is read after the site has stopped, so the row must have been stored by the lookup
        // itself.
        final CoverDao dao = App.getInstance().getDatabase().coverDao();
        assertEquals(day(3, "dd/MM/yyyy"), offMain(() -> dao.findByDate(day(3, "dd/MM/yyyy"))).getDate());
    }

    @Test
    public void aStoredDayOpensWithoutTheSite() throws Exception {
        final Cover stored = new Cover();
        stored.setId(1);
        stored.setDate(day(6, "dd/MM/yyyy"));
        stored.setUrl("http://localhost:18089/img/stored.png");
        final CoverDao dao = App.getInstance().getDatabase().coverDao();
        offMain(() -> { dao.insert(stored); return null; });

        // No site is started in this test, so the viewer can only come from the stored row, whose
        // url is then checked.
        final Intent viewer = choose(6);
        assertEquals("http://localhost:18089/img/stored.png", ((Cover) viewer.getSerializableExtra("key_cover")).getUrl());
    }

    @Test
    public void aDayWithoutACoverOrAFailedFetchSaysSoAndOpensNothing() throws Exception {
        final HttpServer site = TestSite.start(0);
        try {
            assertNull(choose(2));
        } finally {
            site.stop(0);
        }
        final Dialog message = ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        assertEquals(main.getString(R.string.search_message_no_result, day(2, "dd/MM/yyyy")),
                ((TextView) message.findViewById(android.R.id.message)).getText().toString());

        // The site is stopped by now, so this second lookup of the same day cannot reach it. The
        // expected failure message also shows that the first no-result answer stored nothing.
        assertNull(choose(2));
        assertEquals(main.getString(R.string.message_load_cover_from_date_failed, day(2, "dd/MM/yyyy")),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void thePickerOffersNoDayAfterTodayNorBeforeTheMinimum() throws Exception {
        final DatePicker picker = openPicker().getDatePicker();
        assertTrue(picker.getMaxDate() <= System.currentTimeMillis());
        // The max date must lie within the last minute: up to now, but not earlier.
        assertTrue(picker.getMaxDate() > System.currentTimeMillis() - 60_000);
        // The min date is midnight of 1 January 2010 in the default time zone, as SimpleDateFormat
        // parses it.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").parse("01/01/2010").getTime(), picker.getMinDate());
    }
}
