/*
 * Progress bar that tints its indeterminate drawable with the app's accent color when it is
 * inflated.
 */
package com.tellavex.capas.customview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.tellavex.capas.valoreconomico.R;

public class ProgressBarCustomColor extends ProgressBar {
    public ProgressBarCustomColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        // SRC_IN keeps the drawable's alpha shape and replaces its colors with the accent, so only
        // opaque pixels take the color.
        getIndeterminateDrawable().
                setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode
                        .SRC_IN);
    }

}
