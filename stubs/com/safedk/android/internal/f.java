/*
 * Stand-in for SafeDK, an ad-monitoring SDK that no registry serves here.
 */
package com.safedk.android.internal;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/** A monitored input stream: reads through to the stream it wraps. */
public class f extends FilterInputStream {

    private HttpURLConnection connection;

    public f(InputStream in) {
        super(in);
    }

    public void a(HttpURLConnection connection) {
        this.connection = connection;
    }
}
