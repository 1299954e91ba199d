/*
 * Base activity that fixes the creation order for its subclasses: setContentLayout, then
 * initViews, then setupContent, each an empty hook to override. Between the steps it stops if the
 * activity is already finishing or destroyed, so a subclass that finishes early skips the later
 * hooks. It also turns the action bar's up arrow into a back press, and shows or hides the loading
 * dialog on the UI thread through DialogShower and DialogDismisser.
 */
package com.tellavex.capas.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.handlers.DialogDismisser;
import app.ui.handlers.DialogShower;

import com.tellavex.capas.valoreconomico.R;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {

    public LoadingDialog loadingDialog;
    public boolean       homeButtonEnabled;

    public void initViews() {
        // init views here
    }

    public void setContentLayout() {
        // set content view here
    }

    public void setupContent() {
        // bind data to views here
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is reset before the layout hook, and only enableHomeButton sets it, so the
        // check below fires only if setContentLayout enabled the button.
        homeButtonEnabled = false;
        setContentLayout();
        if (homeButtonEnabled) enableHomeButton();
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices check isFinishing
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (isFinishing() || isDestroyed()) return;
        } else {
            if (isFinishing()) return;
        }
        initViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (isFinishing() || isDestroyed()) return;
        } else {
            if (isFinishing()) return;
        }
        setupContent();
    }

    @Override
    public void onDestroy() {
        // hideLoading runs before super.onDestroy, so the dismissal is requested while the
        // activity still exists.
        hideLoading();
        super.onDestroy();
    }

    public void enableHomeButton() {
        homeButtonEnabled = true;

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The up arrow is treated as a back press and consumed; every other item goes to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showLoading() {
        // runOnUiThread lets showLoading and hideLoading be called from any thread; the work runs
        // at once on the UI thread, or is posted there from elsewhere.
        runOnUiThread(new DialogShower(this));
    }

    public void hideLoading() {
        runOnUiThread(new DialogDismisser(this));
    }

    public class LoadingDialog {

        public Dialog dialog;

        public LoadingDialog(final Context context) {
            dialog = new Dialog(context, R.style.loading_dialog);
            final View v = View.inflate(context, R.layout.dialog_loading, null);
            dialog.setContentView(v);
            // Neither back nor a touch outside closes the dialog, so only an explicit dismiss
            // removes it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }
}
