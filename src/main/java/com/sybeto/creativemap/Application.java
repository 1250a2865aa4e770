/*
 * Sets up the app process at start: onCreate applies the saved or device language, configures the
 * shared image loader, installs the bundled default and user SQLite databases under the app's data
 * directory, and then loads the map record and its modified-time record into static fields. The
 * order matters because initMapData opens the databases that the two copy steps put in place.
 * Other classes read LanguageUtils.LanguageKey, Application.map and MapUtils.MapFileRoot as set
 * here. Each bundled database has a version number that is compared with a value in the default
 * shared preferences to decide whether to recopy it.
 */
package com.sybeto.creativemap;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bj.utls.CodeUtils;
import com.bj.utls.LanguageUtils;
import com.sybeto.creativemap.database.DatabaseHelper;
import com.sybeto.creativemap.entity.Map;
import com.sybeto.creativemap.entity.ModifiedTime;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

public class Application extends android.app.Application {
	final static String TAG = Application.class.getSimpleName();
	/**
	 * Stripping every non-digit from the timestamp string gives a yyyyMMddHHmmss number, so a
	 * later timestamp always compares greater. Raising it makes copyDefaultDatabase replace the
	 * installed default database on the next start.
	 */
	public static long ANDROID_DEFAULT_DB_VERSION = Long.valueOf("2015-09-20 00:00:00".replaceAll("[^0-9]", ""));
	/**
	 * This value is only recorded in preferences; copyUserDatabase never recopies the file because
	 * of it, whatever its value.
	 */
	public static long ANDROID_USER_DB_VERSION = Long.valueOf("2015-09-20 00:00:00".replaceAll("[^0-9]", ""));
	public static File DEFAULT_DATABASE = null;
	public static File USER_DATABASE = null;
	/**
	 * Shared display options: images are cached on disk and decoded as RGB_565, which uses two
	 * bytes per pixel instead of four for ARGB_8888 and drops transparency.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	public static Map map=null;
	public static ModifiedTime modifiedTime=null;

	@Override
	public void onCreate() {
		super.onCreate();
		initLanguage(this);
		initImageLoader(this);
		// Both copies must finish before initMapData opens the databases through DatabaseHelper.
		copyDefaultDatabase(this);
		copyUserDatabase(this);
		initMapData(this);
	}

	public static void initLanguage(Context context) {
		Object[][] initLanguage = { { "zhans", true }, { "zhant", true }, { "pt", true }, { "en", true } };
		String languageKey = LanguageUtils.getLanguageKey(context);
		LanguageUtils.initLanguage(initLanguage, "en", "zhant");
		// A stored key wins; the device locale chooses the language only when no key has been
		// saved.
		if (CodeUtils.isEmpty(languageKey)) {
			Locale locale = context.getResources().getConfiguration().locale;
			languageKey = LanguageUtils.getKeyByLocale(locale);
		}
		// The key is saved and applied on every start, so the next run reads the same key from
		// preferences.
		LanguageUtils.setLanguageKey(context, languageKey);
		LanguageUtils.changeAppLanguage(languageKey, context);
		Log.d(TAG, " LanguageKey=" + LanguageUtils.LanguageKey);
	}


	public  static void initMapData( Context context) {

		String databaseRootPath = context.getApplicationInfo().dataDir ;

		String mapFolderName="map";
		// DownloadMap stores downloaded map files under this folder. A failed mkdir is only
		// printed, and the folder is then left missing.
		MapUtils.MapFileRoot = new File(databaseRootPath, mapFolderName);
		if(!MapUtils.MapFileRoot.exists()) {
			try {
				FileUtils.forceMkdir(MapUtils.MapFileRoot);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		DatabaseHelper databaseHelper = null;
		try {
			databaseHelper=new DatabaseHelper(context);
			// Either field stays null if the lookup throws or finds nothing; DownloadMap's
			// constructor needs map to be non-null.
			map=databaseHelper.findMap();
			modifiedTime=databaseHelper.findModifiedTime();
			if(map!=null) {
				Log.d(TAG,map.toString());
			}
			if(modifiedTime!=null) {
				Log.d(TAG,modifiedTime.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(databaseHelper!=null){
				databaseHelper.close();
			}
		}
	}
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		// NORM_PRIORITY minus 2 is priority 3, so image-loading threads yield to UI work.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
		// With LIFO, the image requested last is loaded first.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config.build());
	}

	public static void copyUserDatabase(Context context) {
		try {
			String databaseFileName = "user_data";
			String databaseRootPath = context.getApplicationInfo().dataDir;

			USER_DATABASE = new File(databaseRootPath + "/databases/" + databaseFileName + ".db");
			FileUtils.forceMkdir(USER_DATABASE.getParentFile());
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			// On first install the bundled user database is copied and its version recorded.
			if (!USER_DATABASE.exists()) {
				CodeUtils.copyResourcesToDB(context, R.raw.user_data, USER_DATABASE.getPath());
				prefs.edit().putLong("ANDROID_USER_DB_VERSION", ANDROID_USER_DB_VERSION).commit();
			} else {
				// the user's favourites stay: the bundled copy only replaces a missing database
				long value = prefs.getLong("ANDROID_USER_DB_VERSION", -1);
				// Whether the stored version is missing or older, only the preference is updated
				// and the existing file is kept. A stored version that is equal or newer leaves
				// everything untouched.
				if (value == -1) {
					prefs.edit().putLong("ANDROID_USER_DB_VERSION", ANDROID_USER_DB_VERSION).commit();
				} else {
					if (ANDROID_USER_DB_VERSION > value) {
						prefs.edit().putLong("ANDROID_USER_DB_VERSION", ANDROID_USER_DB_VERSION).commit();
					}
				}
			}
		} catch (Exception ex) {
			// Any failure, including a failed copy, is only printed, and startup continues.
			ex.printStackTrace();
		}
	}

	public static void copyDefaultDatabase(Context context) {
		String packageName;
		try {
			packageName = context.getPackageName();
			// The file name is the package name with dots turned into underscores, which matches
			// the raw resource com_sybeto_creativemap.
			String databaseFileName = packageName.replace(".", "_");
			String databaseRootPath = context.getApplicationInfo().dataDir;

			DEFAULT_DATABASE = new File(databaseRootPath + "/databases/" + databaseFileName + ".db");
			FileUtils.forceMkdir(DEFAULT_DATABASE.getParentFile());
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			if (!DEFAULT_DATABASE.exists()) {
				CodeUtils.copyResourcesToDB(context, R.raw.com_sybeto_creativemap, DEFAULT_DATABASE.getPath());
				prefs.edit().putLong("ANDROID_DEFAULT_DB_VERSION", ANDROID_DEFAULT_DB_VERSION).commit();
			} else {
				// Unlike the user database, this file is overwritten from the raw resource when
				// the preference has no version (-1) or an older one. A stored value smaller than
				// ANDROID_DEFAULT_DB_VERSION triggers a recopy; an equal value does nothing.
				long value = prefs.getLong("ANDROID_DEFAULT_DB_VERSION", -1);
				if (value == -1) {
					CodeUtils.copyResourcesToDB(context, R.raw.com_sybeto_creativemap, DEFAULT_DATABASE.getPath());
					prefs.edit().putLong("ANDROID_DEFAULT_DB_VERSION", ANDROID_DEFAULT_DB_VERSION).commit();
				} else {
					if (ANDROID_DEFAULT_DB_VERSION > value) {
						CodeUtils.copyResourcesToDB(context, R.raw.com_sybeto_creativemap, DEFAULT_DATABASE.getPath());
						prefs.edit().putLong("ANDROID_DEFAULT_DB_VERSION", ANDROID_DEFAULT_DB_VERSION).commit();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
