/*
 * Shows a toast at once. The one-argument form uses the application context and the short
 * duration, so any code can call it without an activity.
 */
package com.zalsalia.fireworksconvergence.tv.utils;

import android.content.Context;
import android.widget.Toast;

import com.zalsalia.fireworksconvergence.tv.MyApplication;

/**
 * 描述：Toast工具类
 */

public class ToastUtil {

    public static void showToast(String strText){
        showToast(strText, MyApplication.getApplication(), Toast.LENGTH_SHORT);
    }

    public static void showToast(String strText, Context context, int duration)
    {
        Toast.makeText(context,strText, duration).show();
    }
}
