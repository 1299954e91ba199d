package app.coverview;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.tellavex.capas.activities.BaseActivity;
import com.tellavex.capas.persistence.models.Cover;
import com.tellavex.capas.valoreconomico.R;

import app.covers.task.ImageDownloadTask;
import app.shared.util.common.CommonUtils;

/**
 * {@link BaseCoverFragment} extension for displaying a {@link Cover}.
 *
 */
public class CoverFragment extends BaseCoverFragment implements ImageDownloadTask.DownloadListener {

    // region Constants

    /** Key for retrieving the contained {@link Cover} from bundle params. */
    public static final String KEY_COVER = "key_cover";

    // endregion

    // region Inflated views

    /** {@link CardView} for the fragment root. */
    public CardView cardView;
    /** {@link TextView} containing the displayed date. */
    public TextView titleView;
    /** {@link ImageView} containing the cover's bookmark state; click for state change. */
    public ImageView bookmarkView;
    /** {@link ProgressBar} displayed while image loads. */
    public ProgressBar progressBar;
    /** {@link ImageView} containing the actual cover; click for opening detail view. */
    public ImageView coverView;
    /** {@link Button} click for opening the system sharing dialog for the displayed {@link Cover}. */
    public Button shareButton;
    /** {@link TextView} containing a failure message; displayed only if cover retrieve fails. */
    public TextView failureView;

    // endregion

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cover, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Retrieve views
        this.cardView = view.findViewById(R.id.cardView);
        this.titleView = view.findViewById(R.id.fraCover_tvTitle);
        this.bookmarkView = view.findViewById(R.id.fraCover_imBookmark);
        this.progressBar = view.findViewById(R.id.fraCover_progressBar);
        this.coverView = view.findViewById(R.id.fraCover_imCover);
        this.shareButton = view.findViewById(R.id.fraCover_btShare);
        this.failureView = view.findViewById(R.id.fraCover_tvFailure);

        // Prepare initial view states
        this.progressBar.setVisibility(View.VISIBLE);
        this.titleView.setVisibility(View.GONE);
        this.bookmarkView.setVisibility(View.GONE);
        this.shareButton.setVisibility(View.GONE);
        this.failureView.setVisibility(View.GONE);
        // Max elevation must cover the highest value the scale effect sets, which is 8 times the
        // base.
        this.cardView.setMaxCardElevation(cardView.getCardElevation() * 8.0F);

        // Load cover and cover values into layout elements
        Bundle params = getArguments();
        if (params != null) {
            Cover cover = (Cover) params.getSerializable(KEY_COVER);
            // Arguments without a cover show the failure state.
            if (cover == null) {
                hideContent();
            } else if (getActivity() != null
                    && !getActivity().isFinishing()
                    && isAdded()) {
                this.titleView.setText(cover.getDate());
                this.titleView.setVisibility(View.VISIBLE);

                if (cover.isBookmarked())
                    this.bookmarkView.setImageResource(R.drawable.ic_bookmark_24);
                else
                    this.bookmarkView.setImageResource(R.drawable.ic_bookmark_border_24);
                this.bookmarkView.setOnClickListener(new BookmarkToggleListener(this, cover));
                this.bookmarkView.setVisibility(View.VISIBLE);

                // The listener reveals the share button and hides the progress bar once the image
                // is ready.
                Glide.with(this)
                        .load(cover.getUrl())
                        .listener(new CoverImageListener(this, cover))
                        .into(this.coverView);
            }
        }
    }

    /** Hides the content, displaying a failure message. */
    public final void hideContent() {
        this.failureView.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
        this.titleView.setVisibility(View.GONE);
        this.bookmarkView.setVisibility(View.GONE);
        this.shareButton.setVisibility(View.GONE);
    }

    // region BaseCoverFragment implementation

    @Override
    public CardView getCardView() {
        return cardView;
    }

    // endregion

    // region DownloadListener implementation

    @Override
    public void onImageDownloaded(@Nullable Uri uri) {
        // The download may finish after the fragment has left its activity; then nothing is done,
        // including hiding the loading overlay.
        if (getActivity() != null
                && !getActivity().isFinishing()
                && isAdded()) {

            if (uri != null) {
                // The title text supplies the cover date in the message.
                String shareMessage = getString(R.string.share_message,
                        this.titleView.getText(),
                        getString(R.string.official_name),
                        getString(R.string.app_name),
                        "com.tellavex.capas.valoreconomico");
                CommonUtils.shareImage(getActivity(),
                        getString(R.string.app_name),
                        shareMessage, null, uri);
            }

            // Hides the overlay shown by the share click even when the download failed.
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).hideLoading();
            }
        }
    }

    // endregion

}
