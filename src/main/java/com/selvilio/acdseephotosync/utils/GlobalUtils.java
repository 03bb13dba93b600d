/*
 * Static helpers for the UI and for scheduling: composing a feedback email prefilled with device
 * and app details, null checks, API-level checks, asking the media scanner to pick up files,
 * opening the system folder picker, and switching the periodic auto-sync alarm on or off.
 * refreshMediaDatabase, findSDCardRoot and setEnableDisableRepeatAlarm do nothing when given a
 * null activity or context.
 */
package com.selvilio.acdseephotosync.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.classes.AutoSyncJobService;
import com.selvilio.acdseephotosync.classes.DialogBuilder;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class GlobalUtils {

	@SuppressWarnings("unused")
	static final String TAG = "MS-"+ GlobalUtils.class.getSimpleName();

	public static void sendFeedbackEmail(Context context) {
		Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("plain/text");
		email.putExtra(Intent.EXTRA_EMAIL, new String[]{ context.getString(R.string.support_email) });
		email.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.email_subject));

		// LinkedHashMap keeps insertion order, so the body lists app, device, Android version,
		// language and app version, then an empty message line for the user to fill in.
		Map<String, String> info = new LinkedHashMap<>();
		info.put(context.getString(R.string.KEY_APP_NAME), context.getString(R.string.app_name));
		info.put(context.getString(R.string.KEY_DEVICE_NAME), Build.MODEL);
		info.put(context.getString(R.string.KEY_ANDROID_VERSION), Build.VERSION.RELEASE);
		info.put(context.getString(R.string.KEY_LANGUAGE), Locale.getDefault().getDisplayLanguage());
		try {
			// If the package lookup fails, the app version line is left out.
			PackageInfo p = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			info.put(context.getString(R.string.KEY_APP_VERSION), p.versionName + " (" + p.versionCode + ")");
		}
		catch (PackageManager.NameNotFoundException ignore) {    // ignore NameNotFoundException in this case since context.getPackageName() will be valid

		}
		info.put(context.getString(R.string.KEY_MESSAGE), "");

		email.putExtra(Intent.EXTRA_TEXT, mapToString(info));
		// The chooser lets the user pick any app that handles the send intent.
		context.startActivity(Intent.createChooser(email, context.getString(R.string.send_mail_to)));
	}


	/**
	 * Builds one "key: value" line per entry; e.g. {A=1, B=} gives "A: 1\nB: \n".
	 */
	private static String mapToString(Map<String, String> info) {
		String result = "";
		for (String key : info.keySet()) {
			result += key + ": " + info.get(key) + "\n";
		}
		return result;
	}

	/**
	 * Returns true as soon as any argument is null; with no arguments it returns false.
	 */
	public static boolean checkNull(final Object...objects) {
		for (Object object: objects) {
			if (object == null) {
				return true;
			}
		}
		return false;
	}


	/**
	 * The comparison is inclusive: version 21 on a device at API 21 returns true.
	 */
	public static boolean osVersionHigherThan(int version) {
		return (Build.VERSION.SDK_INT >= version);
	}


	public static void refreshMediaDatabase(AppCompatActivity activity, String[] imagePaths, String[] imageMimeType) {
		if (activity != null && !activity.isFinishing() && imagePaths != null && imageMimeType != null) {
			// From KitKat on, the given files are scanned one by one; older releases instead
			// broadcast a media-mounted event for the whole external storage root, ignoring the
			// paths.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				MediaScannerConnection.scanFile(activity, imagePaths, imageMimeType, null);
			}
			else {
				Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
						Uri.parse("file://" + Environment.getExternalStorageDirectory()));
				activity.sendBroadcast(intent);
			}
		}
	}


	public static void findSDCardRoot(AppCompatActivity activity, int requestCode) {
		if (activity != null && !activity.isFinishing()) {
			if (osVersionHigherThan(Build.VERSION_CODES.LOLLIPOP)) {
				// The picker's result comes back to the activity's onActivityResult with
				// requestCode; before Lollipop a dialog is shown instead.
				activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), requestCode);
			}
			else {
				DialogBuilder.createAndShowOSVersionDialog(activity);
			}
		}
	}


	public static String getDeviceName() {
		return Build.BRAND + " " + Build.MODEL;
	}

	public static void setEnableDisableRepeatAlarm(Context context, Class cls, boolean isEnable) {
		if (context != null && cls != null) {
			try {
				ComponentName cm = new ComponentName(context, cls);
				PackageManager pm = context.getPackageManager();
				if (pm == null) {
					return;
				}

				AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				if (am == null) {
					return;
				}

				// The alarm targets AutoSync whatever cls is; cls only decides which component
				// gets enabled or disabled.
				Intent intent = new Intent(context, AutoSync.class);
				// Request code 0 with the same intent gives a PendingIntent that matches an
				// earlier one, which is what lets cancel remove a previously scheduled alarm.
				PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
				if (pIntent == null) {
					return;
				}

				if (isEnable) {
					// Any existing alarm for this intent is cancelled before the new schedule,
					// whose first firing is requested for now and then about every fifteen
					// minutes, inexact so the system may batch it.
					am.cancel(pIntent);
					pm.setComponentEnabledSetting(cm, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
					am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_FIFTEEN_MINUTES, pIntent);
				}
				else {
					pm.setComponentEnabledSetting(cm, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
					am.cancel(pIntent);
					// Disabling also cancels jobs through AutoSyncJobService.
					AutoSyncJobService.CancelJobs(context);
				}
			}
			catch (Exception e) {
				// Any exception is only printed; the caller gets no signal of failure.
				e.printStackTrace();
			}
		}
	}

}
