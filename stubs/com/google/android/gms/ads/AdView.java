package com.google.android.gms.ads;

import android.content.Context;

import c.d.b.c.a.BaseAdView;

/**
 * Stand-in for the mobile ads SDK (not served here), under the names the app calls: there is no ad server.
 * The banner view.
 */
public final class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }
}
