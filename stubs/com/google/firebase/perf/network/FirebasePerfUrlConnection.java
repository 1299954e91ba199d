package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the performance-monitoring URL wrapper (not served here): it measures nothing and
 * hands every call on to java.net.
 */
public final class FirebasePerfUrlConnection {

    public static Object instrument(Object connection) {
        return connection;
    }

    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }
}
