/*
 * Dialog click handler that finishes the given activity on any button click when built with
 * shouldFinish true, and otherwise ignores the click.
 */
package app.common;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {

    public final boolean  shouldFinish;
    public final Activity activity;

    public FinishOnClickListener(final boolean shouldFinish, final Activity activity) {
        this.shouldFinish = shouldFinish;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        if (shouldFinish) activity.finish();
    }
}
