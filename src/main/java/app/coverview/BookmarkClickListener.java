package app.coverview;

import android.view.View;

/**
 * Concrete {@link View.OnClickListener} implementation for toggling the
 * bookmark state of the cover shown by a {@link BookmarkFragment}.
 */
public final class BookmarkClickListener implements View.OnClickListener {
    /**
     * @param fragment The value for field {@link #fragment}.
     */
    public BookmarkClickListener(BookmarkFragment fragment) { this.fragment = fragment; }
    @Override

    public final void onClick(View view) {
        BookmarkClickListener.proxy(fragment);
    }

    /**
     * The fragment flips its own cover and saves it.
     */
    private static void proxy(BookmarkFragment fragment) { fragment.toggleBookmark(); }

    public final BookmarkFragment fragment;
}
