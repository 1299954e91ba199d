package app.coverview;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.covers.task.ImageDownloadTask;

import com.tellavex.capas.activities.BaseActivity;
import com.tellavex.capas.persistence.models.Cover;

/**
 * Concrete {@link View.OnClickListener} implementation for sharing the cover
 * shown by a {@link CoverFragment}.
 *
 */
public final class ShareClickListener implements View.OnClickListener {
    /**
     * @param fragment The value for field {@link #fragment}.
     * @param cover The value for field {@link #cover}.
     */
    public ShareClickListener(CoverFragment fragment, Cover cover) {
        this.fragment = fragment;
        this.cover = cover;
    }

    @Override
    public final void onClick(View view) { ShareClickListener.proxy(fragment, cover); }

    /**
     * Shows the loading overlay only when hosted by a BaseActivity; the download result later
     * hides it.
     */
    private static void proxy(CoverFragment fragment, Cover cover) {
        Fragment frag = fragment;
        if (frag.getActivity() != null && frag.getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) frag.getActivity();
            activity.showLoading();
        }
        // The fragment receives the downloaded image through onImageDownloaded.
        ImageDownloadTask downloadTask = new ImageDownloadTask(fragment, cover.getUrl());
        downloadTask.execute();
    }

    public final CoverFragment fragment;
    public final Cover cover;
}
