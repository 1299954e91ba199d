package com.google.android.gms.internal.ads;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the mobile ads SDK (not served here), under the names the app calls: there is no ad server.
 * The builder of a banner's ad request.
 */
public final class zzbdp {

    public final Set<String> testDevices = new HashSet<>();

    /** Adds a test device id. */
    public void zze(String deviceId) {
        testDevices.add(deviceId);
    }
}
