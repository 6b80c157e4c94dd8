/*
 * Cordova network calls go through this class. The URL-connection method hands the connection's
 * input stream, URL and headers to CreativeInfoManager and returns the resulting stream. For an
 * HttpURLConnection paired with an f stream, it also records the pair. The WebView method logs the
 * request through NetworkBridge and then loads the URL unchanged.
 */
package com.safedk.android.internal.partials;

import android.webkit.WebView;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.f;
import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class CordovaNetworkBridge {

    public static InputStream urlConnectionGetInputStream(URLConnection uc) throws IOException {

        Logger.d("CordovaNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/CordovaNetworkBridge;->urlConnectionGetInputStream(Ljava/net/URLConnection;)Ljava/io/InputStream;");
        String url = uc.getURL().toString();

        Logger.d("SafeDKNetwork", "urlConnectionGetInputStream: " + url);

        // Headers are read before getInputStream. If that call throws IOException, nothing is
        // handed over or recorded.
        Map<String, List<String>> headerFields = uc.getHeaderFields();

        InputStream is = CreativeInfoManager.a("org.apache.cordova",
                url,
                uc.getInputStream(),
                headerFields);
        // This check guards both casts. A non-HTTP connection, or any other stream type, is
        // returned without being recorded.
        if (uc instanceof HttpURLConnection && is instanceof f) {

            Logger.d("SafeDKNetwork", "following HttpURLConnection:" + uc + " and stream: " + is);
            f sdkStream = ((f) is);
            NetworkBridge.a.put((HttpURLConnection) uc, sdkStream);
            sdkStream.a((HttpURLConnection) uc);
        }
        return is;
    }

    public static void webviewLoadUrl(WebView webView, String url) {
        Logger.d("CordovaNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/CordovaNetworkBridge;->webviewLoadUrl(Landroid/webkit/WebView;Ljava/lang/String;)V");

        Logger.d("SafeDKNetwork", "webviewLoadUrl. url: " + url);
        NetworkBridge.logWebviewLoadURLRequest("org.apache.cordova",
                webView,
                url);
        // The load happens only after logging, with the same url string the caller passed in.
        webView.loadUrl(url);
    }
}
