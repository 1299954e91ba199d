package com.google.android.gms.internal.ads;

import java.util.Set;

/**
 * Stand-in for the mobile ads SDK (not served here), under the names the app calls: there is no ad server.
 * A banner's ad request.
 */
public final class zzbdq {

    public final Set<String> testDevices;

    public zzbdq(zzbdp builder, Object searchRequest) {
        testDevices = builder.testDevices;
    }
}
