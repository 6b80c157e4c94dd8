/*
 * Stand-in for SafeDK, an ad-monitoring SDK that no registry serves here.
 */
package com.safedk.android.analytics.brandsafety.creatives;

import com.safedk.android.internal.f;
import com.safedk.android.utils.Logger;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class CreativeInfoManager {

    private static final String TAG = "CreativeInfoManager";

    /** A file written by the SDK: the stream it was given. */
    public static FileOutputStream a(String sdk, String path, FileOutputStream stream) {
        Logger.d(TAG, sdk + " writes " + path);
        return stream;
    }

    /** A file read by the SDK: noted, and the stream it was given. */
    public static FileInputStream a(String sdk, FileInputStream stream, String path) {
        Logger.d(TAG, sdk + " reads " + path);
        return stream;
    }

    /** A connection's response read by the SDK: the stream, monitored. */
    public static InputStream a(String sdk, String url, InputStream stream, Map<String, List<String>> headers) {
        Logger.d(TAG, sdk + " reads " + url);
        return new f(stream);
    }
}
