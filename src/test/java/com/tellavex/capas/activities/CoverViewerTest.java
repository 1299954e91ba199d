/*
 * Tests the full-screen cover viewer: opening it from a home card, sharing the cover's image, and
 * three failures. The failures are a missing image, a download cut off midway and an intent
 * without a cover. A local site serving today's cover runs around each test. The helpers build the
 * viewer from a Cover extra and wait for its progress bar to go. shared waits for the loading
 * dialog to close before it reads the chooser that the share started. The sharing test deletes the
 * served file to show that a second share reuses the saved image instead of fetching it again.
 */
package com.tellavex.capas.activities;

import static com.tellavex.capas.TestSite.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.coverview.BookmarkFragment;
import app.pageradapter.BookmarkPagerAdapter;

import com.sun.net.httpserver.HttpServer;
import com.tellavex.capas.TestSite;
import com.tellavex.capas.app.App;
import com.tellavex.capas.persistence.models.Cover;
import com.tellavex.capas.valoreconomico.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class CoverViewerTest {

    /**
     * Started in Before and stopped in After, so every test has a site even if it never reads from
     * it.
     */
    HttpServer site;

    @Before
    public void startSite() throws Exception {
        site = TestSite.start(0);
    }

    @After
    public void stopSite() {
        site.stop(0);
    }

    /** The home screen's first card, once its image has arrived. */
    static BookmarkFragment firstCard() throws Exception {
        final MainActivity main = TestSite.home();
        final BookmarkPagerAdapter adapter = (BookmarkPagerAdapter) main.pager.getAdapter();
        // The card's share button turning visible is taken as the sign that its image has arrived.
        TestSite.waitFor(() -> adapter.cardFragments.get(0) instanceof BookmarkFragment
                && ((BookmarkFragment) adapter.cardFragments.get(0)).shareButton.getVisibility() == View.VISIBLE);
        return (BookmarkFragment) adapter.cardFragments.get(0);
    }

    static CoverViewerActivity viewer(Intent intent) throws Exception {
        final CoverViewerActivity viewer = Robolectric.buildActivity(CoverViewerActivity.class, intent).setup().get();
        // A gone progress bar means the image load has ended, whether it worked or failed, because
        // the failure tests use this helper too.
        TestSite.waitFor(() -> viewer.progressBar.getVisibility() == View.GONE);
        return viewer;
    }

    static Intent viewerOf(String url) {
        final Cover cover = new Cover();
        // The date is set along with the URL because the viewer's title and its error message both
        // carry it.
        cover.setDate(day(0, "dd/MM/yyyy"));
        cover.setUrl(url);
        return new Intent(App.getInstance(), CoverViewerActivity.class).putExtra("key_cover", cover);
    }

    /** The share that the chooser offers once the image is saved. */
    static Intent shared(BaseActivity activity) throws Exception {
        // Waiting for the loading dialog to exist and then close covers the whole save. A null
        // chooser afterwards means no share was started.
        TestSite.waitFor(() -> activity.loadingDialog != null && !activity.loadingDialog.dialog.isShowing());
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        return chooser == null ? null : chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static void assertFinishesOnItsButton(CoverViewerActivity viewer, String message) throws Exception {
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSite.waitFor(viewer::isFinishing);
    }

    @Test
    public void aCardOpensTheViewerOnItsCover() throws Exception {
        final BookmarkFragment card = firstCard();
        card.coverView.performClick();
        final CoverViewerActivity viewer = viewer(shadowOf(card.getActivity()).getNextStartedActivity());
        assertEquals("Cover of " + day(0, "dd/MM/yyyy"), viewer.getTitle().toString());
        assertTrue(viewer.photoView.getDrawable() != null);
    }

    @Test
    public void sharingOffersTheSavedImageWithTheTextAndDownloadsOnce() throws Exception {
        final BookmarkFragment card = firstCard();
        card.shareButton.performClick();
        final Intent share = shared((BaseActivity) card.getActivity());
        final Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI comes from getUriForFile, whose authority is the package name plus
        // .fileprovider. The file keeps the image's own name, the day in yyyyMMdd with .png, under
        // the pictures path.
        assertEquals("content://com.tellavex.capas.valoreconomico.fileprovider/pictures/" + day(0, "yyyyMMdd") + ".png",
                image.toString());
        final String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The share text must name the cover's date and end with the app's package id.
        assertTrue(text, text.contains(day(0, "dd/MM/yyyy")) && text.endsWith("id=com.tellavex.capas.valoreconomico"));

        // Deleting the served image leaves the site unable to serve it, so an identical second
        // share can only come from the file already saved.
        assertTrue(new File(TestSite.folder, day(0, "yyyyMMdd") + ".png").delete());
        // The viewer is opened directly on the URL of the same image, so it maps to the same saved
        // file name as the card's share.
        final CoverViewerActivity viewer = viewer(viewerOf("http://localhost:18089/img/" + day(0, "yyyyMMdd") + ".png"));
        shadowOf(viewer).clickMenuItem(R.id.action_share);
        final Intent again = shared(viewer);
        assertEquals(image, again.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(text, again.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anImageTheSiteLacksShowsTheMessageAndSharesNothing() throws Exception {
        final CoverViewerActivity viewer = viewer(viewerOf("http://localhost:18089/img/none.png"));
        // The viewer first shows the failure message with the cover's date, and that message's
        // button closes the viewer.
        assertFinishesOnItsButton(viewer, "The cover of " + day(0, "dd/MM/yyyy") + " could not be loaded.");

        // A second viewer, left open this time, checks that the share menu starts nothing when the
        // image never loaded.
        final CoverViewerActivity other = viewer(viewerOf("http://localhost:18089/img/none.png"));
        shadowOf(other).clickMenuItem(R.id.action_share);
        assertNull(shared(other));
    }

    @Test
    public void aDownloadCutShortSharesNothingAndKeepsNoFile() throws Exception {
        // A second server on a free loopback port sends headers and 100 bytes, then throws, so the
        // body ends early.
        final HttpServer cut = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        cut.createContext("/", exchange -> {
            // A length of 0 makes HttpServer use chunked transfer, so nothing in the headers tells
            // the client that the body is short.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[100]);
            exchange.getResponseBody().flush();
            throw new IOException("cut short");
        });
        cut.start();
        try {
            final CoverViewerActivity viewer = viewer(viewerOf("http://localhost:" + cut.getAddress().getPort() + "/img/cut.png"));
            shadowOf(viewer).clickMenuItem(R.id.action_share);
            assertNull(shared(viewer));
            // No partial file named after the URL may be left in the pictures folder.
            assertFalse(new File(viewer.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "cut.png").exists());
        } finally {
            cut.stop(0);
        }
    }

    @Test
    public void withoutACoverTheErrorIsShownAndReported() throws Exception {
        // Built with no intent extras, so the viewer has no cover at all.
        final CoverViewerActivity viewer = Robolectric.buildActivity(CoverViewerActivity.class).setup().get();
        // The missing cover must be logged under CrashReporter's tag, and ShadowLog captures those
        // Log calls.
        assertTrue(ShadowLog.getLogsForTag("CrashReporter").stream().anyMatch(log -> log.msg.equals("cover is null")));
        assertFinishesOnItsButton(viewer, viewer.getString(R.string.message_load_cover_failed));
        // With no cover there is no date, so the title must not be the dated one.
        assertFalse(viewer.getTitle().toString().startsWith("Cover of"));
    }
}
