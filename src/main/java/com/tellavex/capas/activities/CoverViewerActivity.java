package com.tellavex.capas.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import c.b.a.b_2;
import c.b.a.u.e_2;
import c.b.a.u.j.g_2;
import c.d.d.r.i_2;

import app.ui.handlers.ViewerAdLoader;
import app.covers.task.ImageDownloadTask;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdView;
import com.tellavex.capas.persistence.models.Cover;
import com.tellavex.capas.valoreconomico.R;

/**
 * Full-screen viewer for one cover, with zoom support, sharing and a banner ad.
 */
public class CoverViewerActivity extends BaseActivity implements ImageDownloadTask.DownloadListener {

    public final static int defaultFlags = 0;

    public AdView        adView;
    public PhotoView     photoView;
    public ProgressBar   progressBar;
    public FrameLayout   adContainer;
    public Cover cover;

    /**
     * The cover travels as a Serializable extra under "key_cover", which setContentLayout reads
     * back.
     */
    public static void launch(final Context context, final Cover cover) {
        final Intent intent = new Intent(context, CoverViewerActivity.class);
        intent.putExtra("key_cover", cover);
        context.startActivity(intent);
    }

    @Override
    public void onImageDownloaded(Uri uri) {
        // The download may finish after the user has left, so sharing is skipped once the activity
        // is finishing.
        if (!isFinishing()) {
            // A null uri means the download failed; the loading dialog is still hidden.
            if (uri != null) {
                final String shareMessage = getString(R.string.share_message, cover.getDate(),
                        getString(R.string.official_name),
                        getString(R.string.app_name),
						"com.example.newscovers");

                c.d.b.d.a_2.n0(this, getString(R.string.app_name), shareMessage, null, uri);
            }

            hideLoading();
        }
    }

    @Override
    public void initViews() {
        photoView = findViewById(R.id.actCoverViewer_viewPhoto);
        progressBar = findViewById(R.id.actCoverViewer_progressBar);
        adContainer = findViewById(R.id.actCoverViewer_viewAdContainer);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_cover_viewer);
        // Read here because setupContent and the menu both depend on cover, and this step runs
        // before them.
        cover = (Cover) getIntent().getSerializableExtra("key_cover");
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.cover_viewer, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The share action downloads the image first; onImageDownloaded shares it and hides the
        // loading dialog.
        if (item.getItemId() == R.id.action_share) {
            showLoading();
            new ImageDownloadTask(this, cover.getUrl()).execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setupContent() {
        // A missing extra ends the screen through the error helper (true finishes) and is logged
        // and recorded as a non-fatal report.
        if (cover == null) {
            c.d.b.d.a_2.o0(this, getString(R.string.message_load_cover_failed), true);

            // report the missing cover
            i_2.a().b("cover is null");
            i_2.a().c(new IllegalArgumentException("cover is null"));
            return;
        }

        enableHomeButton();
        setTitle(getString(R.string.title_cover_viewer, cover.getDate()));
        adContainer.post(new ViewerAdLoader(this));

        // download and show image
        progressBar.setVisibility(View.VISIBLE);

        // Image load with a listener that hides the progress bar on both outcomes; returning false
        // lets the loader still apply the result or error.
        b_2.c(this)
                .d(this)
                .l(cover.getUrl())
                .y(new e_2<Drawable>() {
                    @Override
                    public boolean a(Drawable resource, Object model, g_2<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean b(GlideException e, Object model, g_2<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        c.d.b.d.a_2.o0(CoverViewerActivity.this, getString(R.string.message_load_cover_from_date_failed, cover.getDate()), true);
                        return false;
                    }
                })
                .w(photoView);
    }

    @Override
    public void onResume() {
        super.onResume();
		if (adView != null) adView.a.zzj();
    }

    @Override
    public void onPause() {
        if (adView != null) adView.a.zzh();
        super.onPause();
    }

    @Override
    public void onDestroy() {
		if (adView != null) adView.a.zza();
        super.onDestroy();
    }
}
