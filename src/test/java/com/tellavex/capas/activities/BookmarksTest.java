/*
 * Exercises bookmarking end to end. A test taps a card's bookmark view on the home screen and
 * waits for the mark to reach the database. The bookmarks screen must then list those covers, and
 * unmarking from there must clear both the list and the database. The fields for the site, main
 * screen and home adapter are shared by the helpers card, stored and openBookmarks, so openHome or
 * the test itself must set them first. Database reads go through offMain, as the app runs its
 * database work. Every check of stored state is polled with waitFor because the writes land later.
 */
package com.tellavex.capas.activities;

import static com.tellavex.capas.TestSite.day;
import static com.tellavex.capas.TestSite.offMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.coverview.BookmarkFragment;
import app.coverview.CoverFragment;
import app.pageradapter.BookmarkPagerAdapter;
import app.persistence.cover.CoverDao;

import com.sun.net.httpserver.HttpServer;
import com.tellavex.capas.TestSite;
import com.tellavex.capas.app.App;
import com.tellavex.capas.persistence.models.Cover;
import com.tellavex.capas.valoreconomico.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    /**
     * Stays null in the test that opens the main screen without a site, and stopSite allows for
     * that.
     */
    HttpServer site;
    MainActivity main;
    BookmarkPagerAdapter home;

    @After
    public void stopSite() {
        // Stopping in After frees the port even when a test fails midway.
        if (site != null) site.stop(0);
    }

    /** The home screen with its cards bound to the covers of today and the two days before. */
    void openHome() throws Exception {
        site = TestSite.start(0, 1, 2);
        main = TestSite.home();
        home = (BookmarkPagerAdapter) main.pager.getAdapter();
        // Also checking card 2's cover waits for the last card to be bound, not just created,
        // before a test clicks the bookmark views.
        TestSite.waitFor(() -> home.getCount() == 3 && card(2).cover != null);
    }

    BookmarkFragment card(int position) {
        return (BookmarkFragment) home.cardFragments.get(position);
    }

    /**
     * Looks the cover up by its dd/MM/yyyy date on a background thread and reads its bookmark
     * flag. A date with no row ends in a NullPointerException, which the callers' lambdas rethrow
     * as an AssertionError.
     */
    boolean stored(int daysBack) throws Exception {
        final CoverDao dao = App.getInstance().getDatabase().coverDao();
        return offMain(() -> dao.findByDate(day(daysBack, "dd/MM/yyyy"))).isBookmarked();
    }

    BookmarksActivity openBookmarks() throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_bookmarks);
        final Intent intent = shadowOf(main).getNextStartedActivity();
        final BookmarksActivity bookmarks = Robolectric.buildActivity(BookmarksActivity.class, intent).setup().get();
        // The bookmarks screen either builds its pager adapter or shows the empty view, and
        // waiting on either covers both the listed case and the empty case.
        TestSite.waitFor(() -> bookmarks.pagerAdapter != null || bookmarks.emptyView.getVisibility() == View.VISIBLE);
        return bookmarks;
    }

    /**
     * Keeps the adapter's order, so the tests compare order as well as content.
     */
    static List<String> dates(BookmarksActivity bookmarks) {
        final List<String> dates = new ArrayList<>();
        for (Cover cover : bookmarks.pagerAdapter.covers) dates.add(cover.getDate());
        return dates;
    }

    @Test
    public void markedCoversAreListedNewestFirst() throws Exception {
        openHome();
        // Card 2 is marked before card 0, so the newest-first list below has to come from the
        // dates and not from the order of marking.
        card(2).bookmarkView.performClick();
        card(0).bookmarkView.performClick();
        TestSite.waitFor(() -> card(0).cover.isBookmarked());
        // Both marks must be stored before the bookmarks screen opens, or it could list fewer
        // covers.
        TestSite.waitFor(() -> { try { return stored(0) && stored(2); } catch (Exception e) { throw new AssertionError(e); } });

        final BookmarksActivity bookmarks = openBookmarks();
        assertEquals(List.of(day(0, "dd/MM/yyyy"), day(2, "dd/MM/yyyy")), dates(bookmarks));
        assertEquals(View.VISIBLE, bookmarks.viewPager.getVisibility());
    }

    @Test
    public void unmarkingLeavesTheListAndTheDatabaseAndTheLastShowsTheEmptyText() throws Exception {
        openHome();
        card(1).bookmarkView.performClick();
        card(2).bookmarkView.performClick();
        TestSite.waitFor(() -> { try { return stored(1) && stored(2); } catch (Exception e) { throw new AssertionError(e); } });
        final BookmarksActivity bookmarks = openBookmarks();

        // The first bookmark card is day 1, the newer of the two marked covers.
        final CoverFragment first = (CoverFragment) bookmarks.pagerAdapter.cardFragments.get(0);
        first.bookmarkView.performClick();
        TestSite.waitFor(() -> { try { return !stored(1); } catch (Exception e) { throw new AssertionError(e); } });
        assertEquals(List.of(day(2, "dd/MM/yyyy")), dates(bookmarks));
        // After an unmark, the screen must have set RESULT_OK as its result.
        assertEquals(Activity.RESULT_OK, shadowOf(bookmarks).getResultCode());
        // The home card for day 1 must lose its mark as well, not only the database row.
        assertFalse(card(1).cover.isBookmarked());

        // After the removal, position 0 may for a moment not hold a bound CoverFragment. The wait
        // ensures that its bookmarkView exists before the click.
        TestSite.waitFor(() -> bookmarks.pagerAdapter.cardFragments.get(0) instanceof CoverFragment
                && ((CoverFragment) bookmarks.pagerAdapter.cardFragments.get(0)).bookmarkView != null);
        ((CoverFragment) bookmarks.pagerAdapter.cardFragments.get(0)).bookmarkView.performClick();
        // Removing the last bookmark must switch to the empty text right on the click. The
        // database removal is still waited for afterwards.
        assertEquals(View.VISIBLE, bookmarks.emptyView.getVisibility());
        assertEquals(View.GONE, bookmarks.viewPager.getVisibility());
        TestSite.waitFor(() -> { try { return !stored(2); } catch (Exception e) { throw new AssertionError(e); } });
    }

    @Test
    public void unmarkingACoverWhoseHomeCardIsGoneLeavesTheDatabase() throws Exception {
        // Eight days give eight cards, so the marked card can lie far from the page shown later.
        site = TestSite.start(0, 1, 2, 3, 4, 5, 6, 7);
        main = TestSite.home();
        home = (BookmarkPagerAdapter) main.pager.getAdapter();
        TestSite.waitFor(() -> home.getCount() == 8);
        // Jumping to the last card makes its fragment exist for the click. Jumping back to 0
        // afterwards moves away from it, so the unmark below cannot count on a live home card.
        main.pager.setCurrentItem(7, false);
        card(7).bookmarkView.performClick();
        TestSite.waitFor(() -> { try { return stored(7); } catch (Exception e) { throw new AssertionError(e); } });
        main.pager.setCurrentItem(0, false);

        ((CoverFragment) openBookmarks().pagerAdapter.cardFragments.get(0)).bookmarkView.performClick();
        // The row must still be cleared when there is no home card to update.
        TestSite.waitFor(() -> { try { return !stored(7); } catch (Exception e) { throw new AssertionError(e); } });
    }

    @Test
    public void withNothingMarkedTheEmptyTextShows() throws Exception {
        // No site runs in this test, so no covers are found and nothing gets marked.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final BookmarksActivity bookmarks = openBookmarks();
        assertEquals(View.VISIBLE, bookmarks.emptyView.getVisibility());
        assertEquals(View.GONE, bookmarks.viewPager.getVisibility());
        // With nothing marked, the screen never creates a pager adapter.
        assertNull(bookmarks.pagerAdapter);
    }

    @Test
    public void aChangeOfAnotherCoverLeavesAHomeCardAsItIs() throws Exception {
        openHome();
        // Only the id is set, so the broadcast matches card 1 by id alone. The other cards, with
        // other ids, must keep their state.
        final Cover other = new Cover();
        other.setId(card(1).cover.getId());
        final Intent changed = new Intent("action_cover_changed").putExtra("key_cover", other);
        App.getInstance().sendBroadcast(changed);
        TestSite.waitFor(() -> card(1).cover.isBookmarked());
        assertFalse(card(0).cover.isBookmarked());
        assertFalse(card(2).cover.isBookmarked());
    }
}
