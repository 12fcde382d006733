/*
 * Holds one context and answers whether the camera or the external-storage write permission is
 * granted, by comparing against PERMISSION_GRANTED. The request methods open the system dialog for
 * one permission each, tagged with its own request code.
 */
package com.solvilin.client.utility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks and requests the runtime permissions for the camera and external storage. Requests need
 * the context to be an Activity; answers arrive in that activity's onRequestPermissionsResult.
 */
public class PermissionCheck {

    /**
     * The request code is passed to requestPermissions, and the activity's result callback gets
     * the same number back, so a handler can tell the camera answer (1) from the storage answer
     * (2).
     */
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 1;
    public static final int EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;

    private Context context;

    public PermissionCheck(Context context) {
        this.context = context;
    }

    public boolean checkPermissionForExternalStorage() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean checkPermissionForCamera() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissionForExternalStorage() {
        // The cast throws ClassCastException when the context is not an Activity, for example an
        // application context.
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
    }

    public void requestPermissionForCamera() {
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
    }
}
