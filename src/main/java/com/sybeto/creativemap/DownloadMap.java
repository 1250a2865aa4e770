/*
 * Downloads one language-specific map file on its own thread while a loading dialog is shown. The
 * constructor finds the URL in Application.map from the map name plus the current language key,
 * and places the file under MapUtils.MapFileRoot. run then shows the dialog, replaces the file,
 * records it through MapUtils.setDownloadMap, and reports success or failure to the listener on
 * the UI thread.
 */
package com.sybeto.creativemap;

import android.app.Activity;
import android.util.Log;

import com.bj.android.dialog.LoadingDialog;
import com.bj.utls.LanguageUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.apache.commons.io.FileUtils;

public class DownloadMap extends Thread {
    private static final String TAG = DownloadMap.class.getSimpleName();
    Activity activity = null;
    LoadingDialog loadingDialog = null;
    String url = null;
    File path = null;
    String name = null;
    OnDownloadListener onDownloadListener = null;

    public DownloadMap(Activity activity, LoadingDialog loadingDialog, String name, OnDownloadListener onDownloadListener) {
        // For example, name "metro" with language key "en" gives "metro_en", which is both the map
        // property looked up and the file name stem. Application.map must be loaded before this
        // constructor runs.
        String key=name + "_" + LanguageUtils.LanguageKey;
        url = Application.map.getProperty(key);
        String fileName= key + MapUtils.getUrlSuffix(url);
        path = new File(MapUtils.MapFileRoot, fileName);

        this.activity = activity;
        this.loadingDialog = loadingDialog;
        this.name = name;
        this.onDownloadListener = onDownloadListener;
    }

    @Override
    public void run() {
        Log.d(TAG, "DownloadMap start");
        Log.d(TAG, "DownloadMap name=" + name);
        Log.d(TAG, "DownloadMap path=" + path);
        Log.d(TAG, "DownloadMap url=" + url);
        // Dialog calls are posted to the UI thread because run executes on this worker thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                loadingDialog.show();
            }
        });
        try {
            // Any earlier copy is deleted first, so after a failed download no file remains at
            // path.
            FileUtils.deleteQuietly(path);
            FileUtils.copyURLToFile(new URL(url), path, 60 * 1000, 60 * 1000);
            // The new file path is recorded for this map name only after the download has
            // completed.
            MapUtils.setDownloadMap(name, path.getPath(), activity);
            Log.d(TAG, "DownloadMap onSuccess");
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    loadingDialog.dismiss();
                    // The dialog is dismissed in both outcomes; a null listener only skips the
                    // callback.
                    if (onDownloadListener != null) {
                        onDownloadListener.onSuccess();
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "DownloadMap onFailure");
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    loadingDialog.dismiss();
                    if (onDownloadListener != null) {
                        onDownloadListener.onFailure();
                    }
                }
            });
        }
    }

    /**
     * One of these methods is called on the UI thread when run ends in success or with an
     * IOException.
     */
    public interface OnDownloadListener {
        public void onSuccess();

        public void onFailure();
    }
}
