/*
 * Collects static helpers shared across screens: a favorite toggle backed by the user database,
 * listeners that use reflection to send view events to a named public method, refresh throttling
 * through timestamps in the "lastTime" preferences file, title-bar setup by fixed view ids, camera
 * capture with downscaling into an app folder on external storage, string joining, bitmap
 * recycling, and device and app state queries. Camera capture needs two calls in order. showCam
 * starts the capture into a fixed temp file, and saveImage later reads that same file. It
 * therefore has nothing to save until the capture has written it.
 */
package com.sybeto.creativemap;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bj.utls.CodeUtils;
import com.sybeto.creativemap.database.UserDatabaseHelper;
import com.sybeto.creativemap.entity.Favorite;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ActivityUtils {
	private static final String TAG = ActivityUtils.class.getSimpleName();

	public static final String UpdateListKey = "UpdateList";
	/**
	 * 1000 ms × 60 × 60 × 5 = 18,000,000 ms, a value in the unit that isTimeOut expects for its
	 * time argument.
	 */
	public static final long UpdateListKeyTime = 1000 * 60 * 60 * 5;// 5 hours

	/**
	 * Reads the favorite state once, then keeps it as a Boolean tag on the view. Later clicks use
	 * that tag instead of querying the database again. Each branch therefore updates the database,
	 * the tag and the icon together so that the three stay in step. Each database access opens its
	 * own helper and closes it straight away.
	 */
	public static void setFavorite(final Context context,
			final ImageView favoriteView, final String type, final String ID) {
		UserDatabaseHelper userDatabaseHelper = new UserDatabaseHelper(context);
		Favorite favorite = userDatabaseHelper.findFavorite(type, ID);
		userDatabaseHelper.close();
		favoriteView
				.setImageResource(favorite == null ? R.drawable.img_favorites
						: R.drawable.img_favorites_select);
		// onClick unboxes this tag as a Boolean, so nothing else may replace the tag on this view.
		favoriteView.setTag(favorite != null);
		favoriteView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ImageView favoriteImage = (ImageView) v;
				boolean isFavorite = (Boolean) v.getTag();
				if (isFavorite) {
					UserDatabaseHelper userDatabaseHelper = new UserDatabaseHelper(
							context);
					userDatabaseHelper.deleteFavorite(type, ID);
					userDatabaseHelper.close();
					v.setTag(false);
					favoriteImage.setImageResource(R.drawable.img_favorites);
					Toast.makeText(context, R.string.remove_favourite_successful,Toast.LENGTH_SHORT).show();
				} else {
					UserDatabaseHelper userDatabaseHelper = new UserDatabaseHelper(
							context);
					userDatabaseHelper.addFavorite(type, ID);
					userDatabaseHelper.close();
					v.setTag(true);
					favoriteImage.setImageResource(R.drawable.img_favorites_select);
					Toast.makeText(context, R.string.add_favourite_successful, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * The public method functionName(View) is looked up on obj's class on every click. getMethod
	 * finds only public methods, inherited ones included. For example, click(this, "onSave") ends
	 * up calling this.onSave(view). Lookup or invocation failures are printed and swallowed, so
	 * the click silently does nothing.
	 */
	public static View.OnClickListener click(final Object obj,
			final String functionName) {
		View.OnClickListener onclickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					Method nameMethod = obj.getClass().getMethod(
							functionName, View.class);

					nameMethod.invoke(obj, view);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		};
		return onclickListener;
	}

	/**
	 * Works the same way as click, but the target must be public and declare (CompoundButton,
	 * boolean). boolean.class matches only a primitive boolean parameter, not Boolean.
	 */
	public static CompoundButton.OnCheckedChangeListener change(final Object obj,
			final String functionName) {
		CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				try {
					Method nameMethod = obj.getClass().getMethod(
							functionName, CompoundButton.class, boolean.class);

					nameMethod.invoke(obj, buttonView, isChecked);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		};
		return onCheckedChangeListener;
	}

	/**
	 * Records the current time under key; isTimeOut compares against this value. commit writes
	 * synchronously.
	 */
	public static void updateTime(Context context, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"lastTime", Context.MODE_PRIVATE);
		sharedPreferences.edit().putLong(key, System.currentTimeMillis())
				.commit();
	}

	/**
	 * True when no time was ever stored for key (the default is 0) or when the elapsed time is
	 * strictly greater than time. Example: stored 1,000, now 18,001,001, time 18,000,000 gives an
	 * elapsed time of 18,000,001, so the result is true. An elapsed time exactly equal to time
	 * gives false.
	 */
	public static boolean isTimeOut(Context context, String key, long time) {
		long thisTime = System.currentTimeMillis();
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"lastTime", Context.MODE_PRIVATE);
		long sTime = sharedPreferences.getLong(key, 0L);
		return sTime == 0L || thisTime - sTime > time;
	}

	/**
	 * The activity's layout must contain a TextView with id top_title. The same precondition holds
	 * for the int overload below, which takes a string resource id.
	 */
	public static void setTitle(Activity activity, String title) {
		TextView textView = (TextView) activity.findViewById(R.id.top_title);
		textView.setText(title);
	}

	public static void setTitle(Activity activity, int title) {
		TextView textView = (TextView) activity.findViewById(R.id.top_title);
		textView.setText(title);
	}

	public static void setTopBackground(Activity activity, int background) {
		View top_root = activity.findViewById(R.id.top_root);
		top_root.setBackgroundResource(background);
	}

	/**
	 * Unlike setRightRight, this also makes the left button visible.
	 */
	public static void setBarBack(Activity activity, int imageid,
			View.OnClickListener onClickListener) {
		ImageView left_left = (ImageView) activity.findViewById(R.id.left_left);
		left_left.setImageResource(imageid);
		left_left.setVisibility(View.VISIBLE);
		left_left.setOnClickListener(onClickListener);
	}

	/**
	 * Default back button: the back drawable, and a click finishes the activity.
	 */
	public static void setBarBack(final Activity activity) {
		setBarBack(activity, R.drawable.back, new View.OnClickListener() {
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	public static void setRightRight(Activity activity,
			View.OnClickListener onClickListener,int imageid) {
		ImageView right_right = (ImageView) activity.findViewById(R.id.right_right);
		right_right.setImageResource(imageid);
		right_right.setOnClickListener(onClickListener);
	}
	/**
	 * Keeps whatever image right_right already shows and only replaces its listener.
	 */
	public static void setRightRight(Activity activity,
			View.OnClickListener onClickListener) {
		ImageView right_right = (ImageView) activity.findViewById(R.id.right_right);
		right_right.setOnClickListener(onClickListener);
	}

	/**
	 * The folder name is the package name with dots turned into underscores, e.g.
	 * com.sybeto.creativemap becomes com_sybeto_creativemap. The result of mkdirs is not checked.
	 */
	public static File getAppDataPath(Context context) {
		String _packageName = context.getPackageName().replace(".", "_");
		File file = Environment.getExternalStorageDirectory();
		File file1 = new File(file, _packageName);
		if (!file1.exists())
			file1.mkdirs();
		return file1;
	}

	/**
	 * A single fixed path shared by showCam and saveImage, so only one pending capture can exist
	 * at a time.
	 */
	public static File getTempImage(Context context) {
		File file = new File(getAppDataPath(context), "tmp");
		if (!file.exists())
			file.mkdirs();
		return new File(file, "temp_image.jpg");
	}

	public static boolean isHaveCameraHardware(Context context) {
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA);
	}

	/**
	 * Returns null when there is no camera feature. Otherwise it deletes any earlier temp file, so
	 * that saveImage's exists check refers to this capture. The result arrives in the activity's
	 * result callback with request code 1.
	 */
	public static File showCam(Activity context) {
		if (!isHaveCameraHardware(context))
			return null;
		File file = getTempImage(context);
		if (file.exists())
			file.delete();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)); // 设置保存路径
		context.startActivityForResult(intent, 1); // 返回码为1
		return file;
	}

	public static File saveImage(Context context) {
		FileOutputStream Stream = null;
		File file = getTempImage(context);
		File image = null;
		// Returns null when there is no captured temp file, or it cannot be decoded.
		if (file.exists()) {
			Bitmap sourceBitmap = BitmapFactory
					.decodeFile(file.getPath());
			if (sourceBitmap == null)
				return null;
			// Scales to fit within 1000×1000 while keeping the aspect ratio. For 3000×2000, the
			// width step gives 1000×666 and the height step is then skipped. For 2000×4000, the
			// width step gives 1000×2000, and the height step then gives 500×1000.
			int height = sourceBitmap.getHeight();
			int width = sourceBitmap.getWidth();
			if (width > 1000) {
				height = (int) (1000 / (float) width * height);
				width = 1000;
			}
			// The second check also catches images that are still too tall after the width step.
			if (height > 1000) {
				width = (int) (1000 / (float) height * width);
				height = 1000;
			}
			Bitmap bitmap = CodeUtils.createPhoto(width, height, sourceBitmap);
			// The source bitmap is not used after this point; only the scaled bitmap is written.
			recycle(sourceBitmap);

			File file1 = new File(getAppDataPath(context), "cam");
			if (!file1.exists())
				file1.mkdirs();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyyMMdd_HHmmss");
			// Names have one-second resolution, so two saves within the same second map to the
			// same file, and the earlier one is deleted first.
			image = new File(file1, simpleDateFormat.format(new Date()) + ".jpg");
			if (image.exists())
				image.delete();
			try {
				Stream = new FileOutputStream(image, false);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, Stream);
			} catch (Exception e) {
				e.printStackTrace();
				// A write failure makes the method return null instead of a partly written file.
				// The stream is still closed in finally.
				image = null;
			} finally {
				if (Stream != null) {
					try {
						Stream.flush();
						Stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return image;
	}

	/**
	 * Joins the values that pass CodeUtils.isNotEmpty with single spaces, skipping the placeholder
	 * strings listed below. Example: getName("Ann", "-", "Lee") returns "Ann Lee". With no usable
	 * values the result is "".
	 */
	public static String getName(String... values) {
		String str = "";
		for (int i = 0; i < values.length; i++) {
			String value = values[i];
			if (CodeUtils.isNotEmpty(value) && !"不詳".equals(value)
					&& !"-".equals(value) && !"N/A".equals(value)) {
				if (CodeUtils.isNotEmpty(str)) {
					str = str + " " + value;
				} else {
					str = value;
				}
			}
		}
		return str;
	}

	/**
	 * If both values pass isNotEmpty, the result is arg1 + splitStr + arg2. If only one passes,
	 * that one is returned unchanged. If neither passes, the result is "". Example: ("a", "b",
	 * ",") gives "a,b", and ("", "b", ",") gives "b".
	 */
	public static String combination(String arg1, String arg2, String splitStr) {
		if (CodeUtils.isNotEmpty(arg1)) {
			if (CodeUtils.isNotEmpty(arg2)) {
				arg1 = arg1 + splitStr + arg2;
			}
		} else if (CodeUtils.isNotEmpty(arg2)) {
			arg1 = arg2;
		} else {
			arg1 = "";
		}
		return arg1;
	}

	public static String combination(String arg1, String arg2) {
		return combination(arg1, arg2, " ");
	}

	/**
	 * Null-safe, and skips bitmaps that are already recycled.
	 */
	public static void recycle(Bitmap bitmap) {
		if ((bitmap != null) && (!bitmap.isRecycled()))
			bitmap.recycle();
	}

	/**
	 * Acts only on BitmapDrawable backgrounds. The drawable's callback is cleared before its
	 * bitmap is recycled, so the drawable stops referring to the view.
	 */
	public static void recycleBackground(View view) {
		if ((view != null) && (view.getBackground() != null)
				&& ((view.getBackground() instanceof BitmapDrawable))) {
			BitmapDrawable background = (BitmapDrawable) view
					.getBackground();
			if ((background != null) && (background.getBitmap() != null)
					&& (!background.getBitmap().isRecycled())) {
				background.setCallback(null);
				if (!background.getBitmap().isRecycled()) {
					try {
						Log.d(TAG, " recycleBackground recycle background ");
						background.getBitmap().recycle();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public static void recycleImageView(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if ((drawable != null) && ((drawable instanceof BitmapDrawable))) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				if ((bitmapDrawable != null)
						&& (bitmapDrawable.getBitmap() != null)
						&& (!bitmapDrawable.getBitmap().isRecycled())) {
					// Detaching the drawable first means the view will not try to draw the bitmap
					// that is recycled next.
					imageView.setImageDrawable(null);
					bitmapDrawable.setCallback(null);
					if (!bitmapDrawable.getBitmap().isRecycled()) {
						Log.d(TAG, " recycleImageView recycle image ");
						try {
							bitmapDrawable.getBitmap().recycle();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Covers only the children currently attached to the list, and within each one only the views
	 * with ids image and icon. Pending ImageLoader display tasks are cancelled before recycling,
	 * so a late load is not delivered to a view whose bitmap was just freed.
	 */
	public static void recycleListViewImageView(AbsListView listView) {
		if (listView != null)
			for (int i = 0; i < listView.getChildCount(); i++) {
				View view = listView.getChildAt(i);
				if ((view.findViewById(R.id.image) != null)
						&& ((view.findViewById(R.id.image) instanceof ImageView))) {
					ImageView image = (ImageView) view.findViewById(R.id.image);
					ImageLoader.getInstance().cancelDisplayTask(image);
					recycleImageView(image);
				}
				if ((view.findViewById(R.id.icon) != null)
						&& ((view.findViewById(R.id.icon) instanceof ImageView))) {
					ImageView image = (ImageView) view.findViewById(R.id.icon);
					ImageLoader.getInstance().cancelDisplayTask(image);
					recycleImageView(image);
				}
			}
	}

	/** 网络是否连接 */
	public static boolean isConnecting(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This checks isAvailable rather than isConnected. A null active network yields false.
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}

	/**
	 * Matches only the process whose name equals the package name. It returns false when that
	 * process has foreground importance, and true for any other importance. If no process matches,
	 * it also returns false.
	 */
	public static boolean isBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					Log.i(TAG, appProcess.processName + "  is top app  ");
					return false;
				} else {
					Log.i(TAG, appProcess.processName + " is not top app  ");
					return true;
				}
			}
		}
		return false;
	}

	public static String getVersion(Context context) {
		// "1.0" is returned when versionName is null or when the package lookup throws.
		String str = "1.0";
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			if (packageInfo.versionName != null)
				str = packageInfo.versionName;
			return str;
		} catch (Exception e) {
		}
		return str;
	}

	/**
	 * getField finds only public fields, inherited ones included. The field's value must be a
	 * String or null. A missing field is printed and the method returns null.
	 */
	public static String getProperty(Object object, String name) {
		try {
			Field field = object.getClass().getField(name);
			return (String) field.get(object);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Lists every public field of the object's class, inherited and static ones included, as one
	 * name=value line each after a leading newline. Example: public fields a = "x" and b = null
	 * give "\na=x\nb=null\n".
	 */
	public static String getPropertyToString(Object object) {
		StringBuffer sb = new StringBuffer();
		sb.append("\n");
		Field[] fields = object.getClass().getFields();
		for (int i = 0; i < fields.length; i++) {
			try {
				Object obj = fields[i].get(object);
				if (obj == null) {
					sb.append(fields[i].getName() + "=" + "null" + "\n");
				} else {
					sb.append(fields[i].getName() + "=" + obj.toString() + "\n");
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
