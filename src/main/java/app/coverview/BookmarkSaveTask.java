package app.coverview;

import com.tellavex.capas.app.App;

import app.persistence.cover.CoverDao;

/**
 * Concrete {@link Runnable} implementation for saving the bookmark
 * state to the app database.
 */
public final class BookmarkSaveTask implements Runnable {
    /**
     * @param fragment The value for field {@link #fragment}.
     */
    public BookmarkSaveTask(BookmarkFragment fragment) { this.fragment = fragment; }

    @Override
    public final void run() { BookmarkSaveTask.proxy(fragment); }

    /**
     * Runs off the main thread; writes the fragment's current cover as it is when the task runs.
     */
    private static void proxy(BookmarkFragment fragment) {
        CoverDao coverDao = App.getInstance().getDatabase().coverDao();
        coverDao.updateCover(fragment.cover);
    }

    public final BookmarkFragment fragment;
}
