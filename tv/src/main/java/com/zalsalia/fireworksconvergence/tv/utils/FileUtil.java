/*
 * Returns the external storage root with a trailing slash, so file names can be appended.
 */
package com.zalsalia.fireworksconvergence.tv.utils;

import android.os.Environment;

/**
 * 描述：文件工具类
 */
public class FileUtil {

    /**
     * 获取储存卡路径
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory() + "/";
    }
}
