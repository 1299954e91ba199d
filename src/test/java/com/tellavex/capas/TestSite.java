package com.tellavex.capas;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.tellavex.capas.activities.MainActivity;

import com.sun.net.httpserver.HttpServer;

import coverssite.CoversSite;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** The covers-site stand-in on a folder of small covers, and waiting for the app's background work. */
public final class TestSite {

    /** The folder that the last started site serves. */
    public static File folder;

    /** The day that lies daysBack days before today, in the given pattern. */
    public static String day(int daysBack, String pattern) {
        final Calendar calendar = Calendar.getInstance();
        // Steps back by calendar day, so month and year boundaries work. One day back from 1 March
        // gives the last day of February.
        calendar.add(Calendar.DAY_OF_YEAR, -daysBack);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    /** Starts the site on a new folder that holds a cover image for each of the days back from today. */
    public static HttpServer start(int... daysBack) throws IOException {
        // Each start gets a fresh folder, so one test's covers never reach another. The static
        // field then points to the latest folder.
        folder = Files.createTempDirectory("covers").toFile();
        for (int back : daysBack) {
            final BufferedImage image = new BufferedImage(8, 12, BufferedImage.TYPE_INT_RGB);
            // One pixel varies with the day, so each day's file has different bytes.
            image.setRGB(0, 0, 0xE8A317 + back);
            ImageIO.write(image, "png", new File(folder, day(back, "yyyyMMdd") + ".png"));
        }
        return CoversSite.start(folder);
    }

    /** Puts a page of the site's own for the day, served as it stands. */
    public static void page(int daysBack, String body) throws IOException {
        Files.write(new File(folder, day(daysBack, "yyyyMMdd") + ".html").toPath(),
                ("<html><body>" + body + "</body></html>").getBytes());
    }

    /** The home screen, started as the launcher starts it. */
    public static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Whether the card, as it is scaled, lies whole inside the pager that holds it. */
    public static boolean insidePager(View card) {
        final RectF bounds = new RectF(0, 0, card.getWidth(), card.getHeight());
        View view = card;
        // Assumes the card sits inside a ViewPager; without one, the walk runs past the top of the
        // view tree.
        for (; !(view instanceof ViewPager); view = (View) view.getParent()) {
            // Each view's own transform is applied before moving into its parent's coordinates,
            // and this order matters.
            view.getMatrix().mapRect(bounds);
            final View parent = (View) view.getParent();
            // A scrolled parent draws its children shifted back, so its scroll is subtracted.
            bounds.offset(view.getLeft() - parent.getScrollX(), view.getTop() - parent.getScrollY());
        }
        // The bounds are now in the pager's coordinates, so they are compared against its size.
        return bounds.left >= 0 && bounds.top >= 0 && bounds.right <= view.getWidth() && bounds.bottom <= view.getHeight();
    }

    /** Runs the call off the main thread, as the app runs its database work, and waits for it. */
    public static <T> T offMain(Callable<T> call) throws Exception {
        // get() waits for the result and rethrows any failure of the call wrapped in an
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    /** Runs the main looper until the condition holds, while the app's background threads work. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of 25 ms, about ten seconds, before giving up.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One last idle runs work posted during the final round before the condition is checked.
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }
}
