/*
 * Keeps track of downloaded map images per area and language in the private SharedPreferences file
 * named by DownloadKey, using keys of the form name_language with a _path or _time suffix.
 * setDownloadMap stores a file path together with the modification time held in
 * Application.modifiedTime. getMapPath and getMapBitmap read that path back and decode the file.
 * isReDownloadMap compares the stored time with Application.modifiedTime to decide whether the map
 * URL from Application.map must be fetched again. Every key includes LanguageUtils.LanguageKey, so
 * each language keeps its own copy.
 */
package com.sybeto.creativemap;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.bj.utls.CodeUtils;
import com.bj.utls.LanguageUtils;
import com.sybeto.creativemap.entity.ModifiedTime;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

public class MapUtils {
    public static final String TAG = MapUtils.class.getSimpleName();
    /**
     * Name of the SharedPreferences file used by getMapPath, setDownloadMap and isReDownloadMap;
     * all three must open the same file for the saved time and path to be found.
     */
    public static final String DownloadKey = "DownloadKey";

    public static File MapFileRoot = null;

    public static final String Macau_route = "Macau_route";//澳门路线
    public static final String Taipa_route = "Taipa_route";//氹仔路线
    public static final String Coloane_zhant = "Coloane_zhant";//路环
    public static final String Coloane = "Coloane";//路环

    public static final String Macau = "Macau";//澳门
    public static final String Taipa = "Taipa";//氹仔
    public static final String District_1 = "District_1";
    public static final String District_2 = "District_2";
    public static final String District_3 = "District_3";
    public static final String District_4 = "District_4";
    public static final String District_5 = "District_5";
    public static final String District_6 = "District_6";
    public static final String District_7 = "District_7";

    /**
     * Returns the text after the last dot with the dot put back, so a URL ending in map.png gives
     * ".png". With no dot, substringAfterLast yields an empty string and the result is just ".".
     */
    public static  String getUrlSuffix(String url) {
        return "." + StringUtils.substringAfterLast(url, ".");
    }

    public static Bitmap getMapBitmap(String local_name, Context context) {
        Bitmap bitmap = null;

        // When no path is stored, or the stored file has been deleted, this returns null rather
        // than throwing.
        String map_path = getMapPath(local_name, context);
        if (map_path != null) {
            File file = new File(map_path);
            if (file.exists()) {
                Log.d(TAG, " getMapBitmap name=" + local_name);
                Log.d(TAG, " getMapBitmap path=" + map_path);
                Log.d(TAG, " getMapBitmap file exists=" + new File(map_path).exists());

                bitmap = getDiskBitmap(file);
            }
        }
        return bitmap;
    }

    /**
     * Decodes a whole image file into memory. BitmapFactory returns null for data it cannot
     * decode, and an IOException such as a missing file is logged and also gives null. The stream
     * is closed in finally on both paths.
     */
    public static Bitmap getDiskBitmap(File file) {
        Bitmap bitmap = null;
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
	
	
	/***
     * 获取下载的地图信息
     * @return 地图信息
     */
    public static String getMapPath(String local_name, Context context) {
    	// With local name Macau and language key L, the key is Macau_L_path, the same key
    	// setDownloadMap writes.
    	String key = local_name + "_" + LanguageUtils.LanguageKey+ "_path";

        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(DownloadKey, Context.MODE_PRIVATE);
        String path = sharedPreferences.getString(key, null);

        Log.d(TAG, key+ "="+ path);
        return path;
    }

    public static void setDownloadMap(String local_name,String map_path, Context context) {
        String local_name_key = local_name + "_" + LanguageUtils.LanguageKey;
    	String local_name_key_time = local_name_key + "_time";
    	String local_name_key_path = local_name_key + "_path";
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(DownloadKey, Context.MODE_PRIVATE);

        // A path is saved only together with the server time for this key. If
        // Application.modifiedTime is not loaded or has no entry, nothing is written, and
        // getMapPath keeps returning null for this map.
        ModifiedTime modifiedTime = Application.modifiedTime;
        if (modifiedTime == null) {
            Log.d(TAG, " modifiedTime is null");
        } else {
            String time = modifiedTime.getProperty(local_name_key);
            if (time == null) {
                Log.d(TAG, " modifiedTime value is null");
            } else {
                Log.d(TAG, local_name_key+"=" + local_name_key);
                Log.d(TAG, local_name_key_time + "=" + time);
                Log.d(TAG, local_name_key_path + "=" +map_path);

                // Time and path go into one synchronous commit, so the two keys are stored
                // together.
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString(local_name_key_time, time);
                edit.putString(local_name_key_path, map_path);
                edit.commit();
            }
        }

    }

    /***
     * 是否需要重新下载
     * @return 是否需要重新下载
     */
    public static boolean isReDownloadMap(String local_name, Context context) {
        boolean isReDownload = false;

        // A map with no URL for the current language is never downloaded, so the method returns
        // false for it.
        String map_url = Application.map.getProperty(local_name+"_"+ LanguageUtils.LanguageKey);
        if (!CodeUtils.isEmpty(map_url)) {
            String local_name_key = local_name + "_" + LanguageUtils.LanguageKey;
            String local_name_key_time = local_name_key + "_time";

            SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(DownloadKey, Context.MODE_PRIVATE);
            ModifiedTime modifiedTime = Application.modifiedTime;

            String saved_time = sharedPreferences.getString(local_name_key_time, null);

            if (saved_time == null) {
                Log.d(TAG, " key="+local_name_key+" is null");
                isReDownload = true;//更新
            } else {
                if (modifiedTime == null) {
                    Log.d(TAG, " modifiedTime is null");
                    isReDownload = true;//更新
                } else {
                    String db_time = modifiedTime.getProperty(local_name_key);
                    Log.d(TAG, "key="+saved_time);
                    Log.d(TAG, "db key="+db_time);
                    // Only an equal, non-null server time keeps the result false. A missing saved
                    // time, a missing modifiedTime, or a missing or different server time all ask
                    // for a download. For example, saved A with server A gives false, and saved A
                    // with server B gives true.
                    if (db_time != null && saved_time.equals(db_time)) {
                    } else {
                        Log.d(TAG, " key != db key ");
                        isReDownload = true;//更新
                    }
                }
            }
        }
        return isReDownload;

    }
}
