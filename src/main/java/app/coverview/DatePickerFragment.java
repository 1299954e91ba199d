/*
 * Shows a date picker dialog and, when a date is picked, starts a cover lookup for that date. The
 * allowed range runs from a configured minimum date up to just before now. onCreateDialog must run
 * before onDateSet, because it fills the shared calendar field that onDateSet then updates. The
 * lookup goes directly to the MainActivity held by the listener.
 */
package app.coverview;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.tellavex.capas.activities.MainActivity;
import com.tellavex.capas.app.App;
import com.tellavex.capas.valoreconomico.R;

import app.shared.services.crash.CrashReporter;
import app.ui.handlers.MainActivityBinder;
import app.covers.task.CoverLookupTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    // region Public methods

    public void showDatePicker(FragmentManager fragmentManager) {
        super.show(fragmentManager, "datePicker");
    }

    // endregion

    // region Dialog DataSource

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        Calendar c = Calendar.getInstance();
        calendar = c;
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
        DatePicker datePicker = dialog.getDatePicker();
        // The maximum is set one second before now, so today can still be picked while future days
        // cannot.
        datePicker.setMaxDate(System.currentTimeMillis() - 1000);

        SimpleDateFormat dateFormat = new SimpleDateFormat(App.getAppString(R.string.format_ddMMyyyy), Locale.getDefault());
        String minRawDate = getString(R.string.search_min_date);
        // The minimum date string is parsed with the app's day-month-year format. If parsing fails
        // or returns null, the picker has no minimum, and a failure is logged along with the raw
        // text.
        try {
            Date minDate = dateFormat.parse(minRawDate);
            if (minDate != null)
                datePicker.setMinDate(minDate.getTime());
        } catch (ParseException | IllegalArgumentException e) {
            // Log value that's being parsed
            CrashReporter.getInstance().log(minRawDate);
            CrashReporter.getInstance().recordException(e);
        }
        return dialog;
    }

    // endregion

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The month is zero-based from DatePicker, which matches Calendar.set. The time of day
        // keeps the value from when the dialog was created.
        calendar.set(year, month, day);
        if (listener != null) {
            Date selectedDate = calendar.getTime();
            // The listener must be a MainActivityBinder; any other implementation makes this cast
            // throw.
            MainActivity activity = ((MainActivityBinder) listener).activity;
            activity.showLoading();
            new CoverLookupTask(selectedDate, activity).execute();
        }
    }

    // region Declarations

    /** {@link DateSelectedListener} invoked on result. */
    public DateSelectedListener listener;
    /** {@link Calendar} for keeping the current selected date. */
    public Calendar calendar;

    // endregion

    // region Interfaces

    /** Marks the object that handles the date selected in the dialog. */
    public interface DateSelectedListener {
        void onDateSelect(int year, int month, int day);
    }

    // endregion

}
