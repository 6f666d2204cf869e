package com.zalsalia.fireworksconvergence.tv.export.utils;

import com.zalsalia.fireworksconvergence.tv.export.MyApplication;

/**
 * Screen measures, read from the application's resources.
 */
public class ViewUtil {

    public static int getScreenWidth() {
        return MyApplication.getApplication().getResources().getDisplayMetrics().widthPixels;
    }
}
