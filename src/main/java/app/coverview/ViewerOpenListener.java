package app.coverview;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.tellavex.capas.activities.CoverViewerActivity;
import com.tellavex.capas.persistence.models.Cover;

/**
 * Concrete {@link View.OnClickListener} implementation for opening the viewer
 * from a {@link CoverFragment}.
 */
public final class ViewerOpenListener implements View.OnClickListener {
    /**
     * @param fragment The value for field {@link #fragment}.
     * @param cover The value for field {@link #cover}.
     */
    public ViewerOpenListener(CoverFragment fragment, Cover cover) {
        this.fragment = fragment;
        this.cover = cover;
    }
    @Override
    public final void onClick(View view) { ViewerOpenListener.proxy(fragment, cover); }

    private static void proxy(CoverFragment fragment, Cover cover) {
        Fragment frag = fragment;
        // A detached fragment has no context, so the click is ignored.
        if (frag.getContext() != null) {
            CoverViewerActivity.launch(frag.getContext(), cover);
        }
    }

    public final CoverFragment fragment;
    public final Cover cover;
}
