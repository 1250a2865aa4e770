/*
 * Static helpers for empty checks, HTTP GET of text, URI encoding, and reading raw resources as
 * files, bitmaps or text.
 */
package com.bj.utls;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class CodeUtils {

	/**
	 * Null counts as empty, so callers need no separate null check.
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static boolean isNotEmpty(String value) {
		return !isEmpty(value);
	}

	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	public static boolean isNotEmpty(List<?> list) {
		return !isEmpty(list);
	}

	/**
	 * GETs the URL and returns its body as UTF-8 text. An answer other than 2xx throws.
	 */
	public static String getUrl(String url, int connectTimeout, int readTimeout) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			// getResponseCode sends the request. Timeouts are in milliseconds, and a non-2xx
			// status throws before the body is read.
			int code = connection.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			InputStream in = connection.getInputStream();
			try {
				return IOUtils.toString(in, "UTF-8");
			} finally {
				in.close();
			}
		} finally {
			// Runs on success and on every throw, so the connection is released either way.
			connection.disconnect();
		}
	}

	/** Encodes like JavaScript's encodeURIComponent. */
	public static String encodeURIComponent(String value) {
		if (value == null) {
			return "";
		}
		try {
			// URLEncoder writes spaces as + and escapes ! ' ( ) ~, which encodeURIComponent leaves
			// alone; e.g. "a b!" becomes a+b%21, then a%20b!. Null gives an empty string.
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("%21", "!").replace("%27", "'")
					.replace("%28", "(").replace("%29", ")").replace("%7E", "~");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Copies a raw resource (a packaged database) to the given file, replacing it. */
	public static void copyResourcesToDB(Context context, int rawId, String path) throws IOException {
		InputStream in = context.getResources().openRawResource(rawId);
		try {
			// Commons IO creates missing parent directories and overwrites an existing file.
			FileUtils.copyInputStreamToFile(in, new File(path));
		} finally {
			in.close();
		}
	}

	public static Bitmap getBitmapByResources(Resources res, int id) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 keeps no alpha and uses 2 bytes per pixel; a stream that cannot be decoded
		// yields null.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream in = res.openRawResource(id);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			IOUtils.closeQuietly(in);
		}
	}

	public static StringBuffer getStringBufferByResources(Resources res, int id, String charset) {
		InputStream in = res.openRawResource(id);
		try {
			Reader reader = new InputStreamReader(in, charset);
			StringBuffer sb = new StringBuffer();
			char[] buffer = new char[4096];
			int n;
			// Reads 4096 chars at a time until the end. Any IOException, an unknown charset
			// included, becomes an IllegalStateException.
			while ((n = reader.read(buffer)) != -1) {
				sb.append(buffer, 0, n);
			}
			return sb;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		} finally {
			IOUtils.closeQuietly(in);
		}
	}

	public static int getDrawableIdentifier(Context context, String name) {
		// Returns 0 when no drawable has that name.
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static Bitmap createPhoto(int width, int height, Bitmap bitmap) {
		// Stretches to exactly width by height, ignoring aspect ratio, with filtering.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
