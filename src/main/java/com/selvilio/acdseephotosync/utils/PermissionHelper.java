/*
 * Groups Android runtime permissions under three request codes, reports whether each group is
 * granted, asks the system for it, and shows a custom toast explaining a denied request.
 * getPermissionList turns a code into a permission array, and the storage array depends on the
 * running SDK level. checkPermission uses that list for Wi-Fi and camera but sends storage to
 * getMediaPermissionFlag, which can report a full, partial or missing grant. askPermission uses
 * the code itself as the request code, so the activity's result callback gets back the same value.
 */
package com.selvilio.acdseephotosync.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.selvilio.acdseephotosync.R;

/**
 * A helper to check and request permissions.
 */
public class PermissionHelper {
    /**
     * Request codes: askPermission passes them as the requestCode of requestPermissions, and
     * getPermissionList and showPermissionToast switch on them.
     */
    public static final int READ_WRITE_PERMISSION = 1000;
    public static final int WIFI_PERMISSION = 1001;
    public static final int CAMERA_PERMISSION = 1002;

    // Stores the current status of the media permission
    public enum MediaPermissionFlag {None, Granted_All, Granted_Partial}
    public static MediaPermissionFlag readWriteMediaFlag = MediaPermissionFlag.None;

    /**
     * Returned as-is for WIFI_PERMISSION, so checkPermission needs all four of these to be
     * granted.
     */
    public static final String[] internetPermission = new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_MULTICAST_STATE
    };

    public static final String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA
    };

    /**
     * Any unknown code gives null, which checkPermission treats as granted and for which
     * askPermission sends no request.
     */
    public static String[] getPermissionList(int permissionType) {
        switch (permissionType) {
            case WIFI_PERMISSION:
                return internetPermission;
            case READ_WRITE_PERMISSION:
                return getMediaPermissionList();
            case CAMERA_PERMISSION:
                return cameraPermissions;
            default:
                return null;
        }
    }

    public static String[] getMediaPermissionList() {
        // Picks the storage group by SDK_INT. API 34 and up and exactly API 33 get the same
        // READ_MEDIA/location list, 30 to 32 (above Q) get read, media location and write, and Q
        // or lower get read and write only. Example: SDK_INT 31 skips the first two tests and
        // takes the third branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.ACCESS_MEDIA_LOCATION
            };
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            return new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.ACCESS_MEDIA_LOCATION
            };
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            return new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_MEDIA_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        } else {
            return new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
    }

    /**
     * Partial grants also count, so a user who allowed only selected photos passes this check.
     */
    public static boolean checkMediaPermission(Context context) {
        MediaPermissionFlag permissionFlag = getMediaPermissionFlag(context);
        return permissionFlag != MediaPermissionFlag.None;
    }

    public static boolean checkPermission(Context context, int permissionType) {

        // A null context is reported as granted rather than failing.
        if (context == null) {
            return true;
        }

        // When GlobalUtils.osVersionHigherThan(M) is false, every type falls through to true,
        // because on those versions permissions are granted at install time.
        if (GlobalUtils.osVersionHigherThan(Build.VERSION_CODES.M)) {

            // Storage skips the list loop because a Granted_Partial state would fail it, yet it
            // still counts as access here.
            if (permissionType == READ_WRITE_PERMISSION) {
                return checkMediaPermission(context);
            }

            String[] permissionList = getPermissionList(permissionType);
            if (permissionList != null) {
                // Every listed permission must be granted, and the first denied one returns false.
                for (String s : permissionList) {
                    if (ActivityCompat.checkSelfPermission(context, s)
                            != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    public static MediaPermissionFlag getMediaPermissionFlag(Context context) {

        if (context == null) {
            return MediaPermissionFlag.None;
        }

        // Tested from newest to oldest. The newest tier needs both images and video for
        // Granted_All and falls back to READ_MEDIA_VISUAL_USER_SELECTED for Granted_Partial. The
        // next tier accepts either images or video, the next needs only read storage, and the
        // oldest needs read and write. ACCESS_MEDIA_LOCATION never affects the result.
        if (GlobalUtils.osVersionHigherThan(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES)
                    == PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO)
                    == PackageManager.PERMISSION_GRANTED) {
                return MediaPermissionFlag.Granted_All;
            } else if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                    == PackageManager.PERMISSION_GRANTED) {
                return MediaPermissionFlag.Granted_Partial;
            }
        } else if (GlobalUtils.osVersionHigherThan(Build.VERSION_CODES.TIRAMISU)) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES)
                    == PackageManager.PERMISSION_GRANTED
            || ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO)
                    == PackageManager.PERMISSION_GRANTED) {
                return MediaPermissionFlag.Granted_All;
            }
        } else if (GlobalUtils.osVersionHigherThan(Build.VERSION_CODES.Q)) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return MediaPermissionFlag.Granted_All;
            }
        } else {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return MediaPermissionFlag.Granted_All;
            }
        }

        // Reached whenever the chosen tier's test fails, which is the only route to None apart
        // from a null context.
        return MediaPermissionFlag.None;
    }

    public static void askPermission(AppCompatActivity activity, int permissionType) {

        // A missing or finishing activity gets no prompt, and nothing is reported back.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        String[] permissionList = getPermissionList(permissionType);
        if (permissionList != null) {
            // The result callback receives the permission type as its request code.
            activity.requestPermissions(permissionList, permissionType);
        }
    }

    public static void showPermissionToast(int permissionType, AppCompatActivity activity, int toastDuration) {
        int stringResId;
        // Only storage and camera have a message, so WIFI_PERMISSION and any other code return
        // without a toast.
        switch (permissionType) {
            case READ_WRITE_PERMISSION:
                stringResId = R.string.msg_storage_permission_request;
                break;
            case CAMERA_PERMISSION:
                stringResId = R.string.msg_camera_permission_request;
                break;
            default:
                return;
        }

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View layout = inflater.inflate(R.layout.custom_toast_layout, (ViewGroup) activity.findViewById(R.id.custom_toast_layout));
        TextView text = layout.findViewById(R.id.custom_toast_text);
        text.setText(stringResId);

        Toast toast = new Toast(activity.getApplicationContext());
        // toastDuration goes straight to Toast.setDuration, so callers pass Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        toast.setDuration(toastDuration);
        toast.setView(layout);
        toast.show();
    }
}
