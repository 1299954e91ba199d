package app.coverview;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.tellavex.capas.activities.BookmarksActivity;
import com.tellavex.capas.app.App;
import com.tellavex.capas.persistence.models.Cover;

/**
 * Concrete {@link View.OnClickListener} implementation for removing the
 * bookmark of the cover shown by a {@link CoverFragment}.
 */
public final class BookmarkToggleListener implements View.OnClickListener {
    /**
     * @param fragment The value for field {@link #fragment}.
     * @param cover The value for field {@link #cover}.
     */
    public BookmarkToggleListener(CoverFragment fragment, Cover cover) {
        this.fragment = fragment;
        this.cover = cover;
    }
    @Override

    public final void onClick(View view) { BookmarkToggleListener.proxy(fragment, cover); }

    /**
     * Clears the bookmark, broadcasts the change, then removes the page if shown in the bookmarks
     * screen.
     */
    private static void proxy(CoverFragment fragment, Cover cover) {
        CoverFragment frag = fragment;

        cover.setBookmarked(false);
        // Saved here too, as the home card that would save it may be gone.
        AsyncTask.execute(() -> App.getInstance().getDatabase().coverDao().updateCover(cover));
        // BookmarkFragment instances listen for this action to rebind the changed cover.
        Intent intent = new Intent("action_cover_changed");
        intent.putExtra("key_cover", cover);
        App.getInstance().sendBroadcast(intent);
        if (frag.getActivity() != null && frag.getActivity() instanceof BookmarksActivity) {
            BookmarksActivity bookmarkActivity = (BookmarksActivity) frag.getActivity();
            if (bookmarkActivity.pagerAdapter != null) {
                // Cover and fragment are removed together so the adapter's two lists keep the same
                // length.
                bookmarkActivity.pagerAdapter.covers.remove(cover);
                bookmarkActivity.pagerAdapter.cardFragments.remove(frag);
                // Notifies the pager; the adapter's position policy then recreates every page.
                bookmarkActivity.pagerAdapter.notifyDataSetChanged();
                Intent result = new Intent();
                result.putExtra("key_cover", cover);
                // Returns the unbookmarked cover to the calling screen.
                bookmarkActivity.setResult(Activity.RESULT_OK, result);
                // With no covers left the pager is hidden and the empty view shown.
                if (bookmarkActivity.pagerAdapter.covers.isEmpty()) {
                    bookmarkActivity.emptyView.setVisibility(View.VISIBLE);
                    bookmarkActivity.viewPager.setVisibility(View.GONE);
                }
            }
        }
    }

    public final CoverFragment fragment;
    public final Cover cover;
}
