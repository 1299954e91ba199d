package app.coverview;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.covers.task.ImageDownloadTask;

import com.tellavex.capas.activities.BaseActivity;
import com.tellavex.capas.persistence.models.Cover;

/**
 * Concrete {@link View.OnClickListener} implementation for sharing the cover
 * shown by a {@link BookmarkFragment}.
 *
 */
public final class ShareFragmentClickListener implements View.OnClickListener {
    /**
     * @param fragment The value for field {@link #fragment}.
     * @param cover The value for field {@link #cover}.
     */
    public ShareFragmentClickListener(BookmarkFragment fragment, Cover cover) {
        this.fragment = fragment;
        this.cover = cover;
    }
    @Override
    public final void onClick(View view) { ShareFragmentClickListener.proxy(fragment, cover); }

    /**
     * Shows the loading overlay only when hosted by a BaseActivity; onImageDownloaded hides it.
     */
    private static void proxy(BookmarkFragment fragment, Cover cover) {
        Fragment frag = fragment;
        if (frag.getActivity() != null && frag.getActivity() instanceof BaseActivity) {
            BaseActivity parent = ((BaseActivity) frag.getActivity());
            parent.showLoading();
        }
        // The fragment receives the downloaded image through onImageDownloaded.
        ImageDownloadTask downloadTask = new ImageDownloadTask(fragment, cover.getUrl());
        downloadTask.execute();
    }

    public final BookmarkFragment fragment;
    public final Cover cover;
}
