/*
 * Stream constructors called from "org.apache.cordova" code go through this class. Each method
 * logs its own signature, opens the stream the way the matching constructor would, and passes the
 * path and the "org.apache.cordova" tag to CreativeInfoManager. The three output variants return
 * whatever CreativeInfoManager.a gives back, while the input variant returns the stream it opened
 * itself.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class CordovaFilesBridge {

    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("CordovaFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/CordovaFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        // The caller receives this returned object rather than the local stream. A
        // FileNotFoundException from the constructor escapes before this hand-off runs.
        return CreativeInfoManager.a("org.apache.cordova", file.getPath(), fileOutputStream);
    }

    public static FileOutputStream fileOutputStreamCtor(String path) throws FileNotFoundException {
        Logger.d("CordovaFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/CordovaFilesBridge;->fileOutputStreamCtor(Ljava/lang/String;)Ljava/io/FileOutputStream;");
        FileOutputStream fileOutputStream = new FileOutputStream(path);
        return CreativeInfoManager.a("org.apache.cordova", path, fileOutputStream);
    }

    public static FileOutputStream fileOutputStreamCtor(String path, boolean append) throws FileNotFoundException {
        Logger.d("CordovaFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/CordovaFilesBridge;->fileOutputStreamCtor(Ljava/lang/String;Z)Ljava/io/FileOutputStream;");
        FileOutputStream fileOutputStream = new FileOutputStream(path, append);
        // The append flag only affects the constructor call; it is not passed on, so appended and
        // truncated streams are handed over the same way.
        return CreativeInfoManager.a("org.apache.cordova", path, fileOutputStream);
    }

    public static FileInputStream fileInputStreamCtor(String path) throws FileNotFoundException {
        Logger.d("CordovaFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/CordovaFilesBridge;->fileInputStreamCtor(Ljava/lang/String;)Ljava/io/FileInputStream;");
        FileInputStream fileInputStream = new FileInputStream(path);
        // The argument order here is stream then path, and the result is discarded. The caller
        // therefore always gets the stream opened on the line above.
        CreativeInfoManager.a("org.apache.cordova", fileInputStream, path);
        return fileInputStream;
    }
}
