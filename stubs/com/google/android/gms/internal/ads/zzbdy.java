package com.google.android.gms.internal.ads;

import android.content.Context;

import c.d.b.c.a.c0.b_2;
import c.d.b.c.a.t;

/**
 * Stand-in for the mobile ads SDK (not served here), under the names the app calls: there is no ad server.
 * The SDK's entry point: initialization and the request configuration.
 */
public final class zzbdy {

    private static final zzbdy INSTANCE = new zzbdy();

    public boolean initialized;
    public t requestConfiguration;

    public static zzbdy zza() {
        return INSTANCE;
    }

    /** Initializes the SDK; the listener has nothing to be told. */
    public void zzb(Context context, String appId, b_2 listener) {
        initialized = true;
    }

    public void zzn(t configuration) {
        requestConfiguration = configuration;
    }
}
