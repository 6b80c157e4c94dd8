/*
 * Checks the static bridges between Cordova's file and network calls and the SafeDK monitor. The
 * file bridges must behave like the `FileInputStream` and `FileOutputStream` constructors they
 * wrap, including append and truncate and the `FileNotFoundException` on missing directories. The
 * connection bridge returns the body stream and records it in `NetworkBridge.a`. It records only
 * an HTTP connection whose response succeeded. The web view bridge logs the URL under
 * "SafeDKNetwork" and loads it.
 */
package com.safedk.android.internal.partials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BridgesTest {

    /**
     * Each test gets a fresh directory that is deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void write(OutputStream out, String text) throws IOException {
        // Closing the stream through try-with-resources flushes the written data before the next
        // read opens the file.
        try (OutputStream o = out) {
            o.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream i = in) {
            return new String(i.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void fileStreamsWriteAppendReplaceAndRead() throws IOException {
        File file = new File(folder.getRoot(), "data.txt");
        String path = file.getPath();

        // The File overload and the path-only overload both truncate. With `true` the path
        // overload appends ("one" then "onetwo"), and with `false` it truncates back to "three".
        write(CordovaFilesBridge.fileOutputStreamCtor(file), "one");
        assertEquals("one", read(CordovaFilesBridge.fileInputStreamCtor(path)));
        write(CordovaFilesBridge.fileOutputStreamCtor(path, true), "two");
        assertEquals("onetwo", read(CordovaFilesBridge.fileInputStreamCtor(path)));
        write(CordovaFilesBridge.fileOutputStreamCtor(path, false), "three");
        assertEquals("three", read(CordovaFilesBridge.fileInputStreamCtor(path)));
        write(CordovaFilesBridge.fileOutputStreamCtor(path), "four");
        assertEquals("four", read(CordovaFilesBridge.fileInputStreamCtor(path)));

        // The parent directories do not exist, so neither reading nor writing can open the file.
        String missing = new File(folder.getRoot(), "no/such/file").getPath();
        assertThrows(FileNotFoundException.class, () -> CordovaFilesBridge.fileInputStreamCtor(missing));
        assertThrows(FileNotFoundException.class, () -> CordovaFilesBridge.fileOutputStreamCtor(missing));
    }

    @Test
    public void connectionStreamsReadTheBodyAndFollowHttpOnly() throws Exception {
        // Port 0 lets the system pick a free loopback port; the real port is read back from the
        // server's address below.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "body".getBytes(StandardCharsets.UTF_8);
            // Only "/ok" answers 200. Every other path sends the same body with 404, which makes
            // `HttpURLConnection.getInputStream` throw.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
            HttpURLConnection ok = (HttpURLConnection) new URL(base + "/ok").openConnection();
            InputStream stream = CordovaNetworkBridge.urlConnectionGetInputStream(ok);
            // The stream handed back is the very object stored for this connection in the static
            // map.
            assertSame(stream, NetworkBridge.a.get(ok));
            assertEquals("body", read(stream));

            HttpURLConnection missing = (HttpURLConnection) new URL(base + "/missing").openConnection();
            assertThrows(IOException.class, () -> CordovaNetworkBridge.urlConnectionGetInputStream(missing));
            // A connection whose response fails is never recorded.
            assertFalse(NetworkBridge.a.containsKey(missing));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }

        File file = folder.newFile("local.txt");
        Files.write(file.toPath(), "local".getBytes(StandardCharsets.UTF_8));
        // `NetworkBridge.a` is static and shared across tests, so the check compares sizes before
        // and after instead of expecting an absolute count.
        int followed = NetworkBridge.a.size();
        // A file: URL opens a connection that is not an HttpURLConnection. Its body is still
        // returned, but nothing is added to the map.
        assertEquals("local", read(CordovaNetworkBridge.urlConnectionGetInputStream(file.toURI().toURL().openConnection())));
        assertEquals(followed, NetworkBridge.a.size());
    }

    @Test
    public void webviewLoadUrlLogsAndLoads() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        CordovaNetworkBridge.webviewLoadUrl(webView, "https://page.test/");

        assertEquals("https://page.test/", shadowOf(webView).getLastLoadedUrl());
        // ShadowLog captures android.util.Log output. The bridge must log the URL under the
        // "SafeDKNetwork" tag as well as load it.
        assertTrue(ShadowLog.getLogsForTag("SafeDKNetwork").stream()
                .anyMatch(log -> log.msg.contains("https://page.test/")));
    }
}
