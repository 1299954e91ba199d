package app.shared.util.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.common.FinishOnClickListener;

import com.tellavex.capas.app.App;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * Helpers shared by the screens and tasks.
 */
public final class CommonUtils {

    /**
     * Shows a message whose only button finishes the activity when shouldFinish is set.
     */
    public static void showMessage(Activity activity, String message, boolean shouldFinish) {
        // Not cancelable, so back or a tap outside cannot dismiss it and the button is the only
        // way out.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new FinishOnClickListener(shouldFinish, activity))
                .show();
    }

    /** Sets a text that carries HTML markup. */
    public static void setHtmlText(TextView textView, String html) {
        textView.setText(Html.fromHtml(html));
        // Without this movement method, links in the markup show but do not respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Offers an image, with a text, through the system chooser. */
    public static void shareImage(Activity activity, String title, String text, String subject, Uri imageUri) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The receiving app needs read access to the content URI, or it cannot open the image.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /** The day of the date at midnight, so each day has one id and one key. */
    public static Calendar toCalendar(Date date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Clearing every field below the day makes any two times on one day give equal calendars.
        // For example, 14:35:07.250 and 09:00 both become 00:00:00.000 of that day, in the default
        // time zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static Connection connect(String url) {
        return Jsoup.connect(url);
    }

    /** A content URI for a file in the app's folders, through the manifest's FileProvider. */
    public static Uri getUriForFile(File file) {
        final App app = App.getInstance();
        // The authority must be the package name plus ".fileprovider", as declared in the
        // manifest. FileProvider throws for a file outside its configured paths.
        return FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", file);
    }
}
