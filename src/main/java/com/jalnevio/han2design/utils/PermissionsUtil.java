/*
 * Requests only the missing part of a permission list, in one system dialog, with request code 100
 * for the result callback.
 */
package com.jalnevio.han2design.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：只申请还没有授予的
 */
public class PermissionsUtil {
    /**
     * An activity's onRequestPermissionsResult can match this code to recognize the answer to
     * these requests.
     */
    private static final int REQUEST_CODE = 100;

    /**
     * 应用用到的危险权限：存储（保存图片）、相机（头像）、定位（城市）、电话（拨号、设备信息）
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE};

    public static void checkAndRequestPermissions(Activity activity) {
        checkAndRequestPermissions(activity, PERMISSIONS);
    }

    public static void checkAndRequestPermissions(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Example: if storage and both location permissions are granted but CAMERA, CALL_PHONE
            // and READ_PHONE_STATE are not, only those three are requested. If everything is
            // granted, no dialog appears.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), REQUEST_CODE);
        }
    }
}
