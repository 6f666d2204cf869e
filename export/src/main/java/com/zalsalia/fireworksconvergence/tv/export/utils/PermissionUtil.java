/*
 * Requests external-storage write permission through RxPermissions and reports the outcome through
 * a two-method callback. It also offers a synchronous check for any single permission. The request
 * is asynchronous, so the callback runs when the user answers, not before requestPermissions
 * returns.
 */
package com.zalsalia.fireworksconvergence.tv.export.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 描述：动态权限申请工具类
 */

public class PermissionUtil {

    public static final String PERMISSION_READ_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    public static final String PERMISSION_WRITE_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    public static void requestPermissions(Activity activity, final PermissionCallback permissionCallback) {
        RxPermissions rxPermission = new RxPermissions(activity);
        // Only the write permission is requested, so a single Permission item is emitted and the
        // callback gets either accept or denied for it.
        rxPermission.requestEach(PERMISSION_WRITE_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // Both denial branches end in denied(). Only the log line tells a plain
                        // denial from one where the user chose not to be asked again.
                        if (permission.granted) {
                            // `permission.name` is granted.
                            Log.d("1", permission.name + " is granted.");
                            permissionCallback.accept();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            Log.d("1", permission.name + " is denied. More info should be provided.");
                            permissionCallback.denied();
                        } else {
                            // Denied permission with ask never again
                            // Need to go to the settings
                            Log.d("1", permission.name + " is denied.");
                            permissionCallback.denied();
                        }
                    }
                });
    }

    /**
     * Returns true only when the permission is already granted; it never prompts the user.
     */
    public static boolean checkPermission(Activity activity, String strPermission) {
        int iRet = ContextCompat.checkSelfPermission(activity, strPermission);
        return iRet == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 权限结果回调接口
     */
    public interface PermissionCallback {
        void accept();

        void denied();
    }
}
