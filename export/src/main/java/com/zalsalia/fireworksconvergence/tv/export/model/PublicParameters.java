/*
 * Relative folder paths for offline cached pictures, videos, store info and brand images. Each one
 * ends in a slash, so a file name can be appended directly.
 */
package com.zalsalia.fireworksconvergence.tv.export.model;

/**
 * 公共参数类
 */
public class PublicParameters {
    //本地缓存存储路径
    public static final String LOCAL_PICTURE_PATH = "FireWorkEStationTV/export/pictures/";
    public static final String LOCAL_VIDEO_PATH = "FireWorkEStationTV/export/videos/";
    public static final String LOCAL_STORE_INFO_PATH = "FireWorkEStationTV/export/storeInfo/";
    public static final String LOCAL_STORE_BRAND_PUBLICITY = "FireWorkEStationTV/export/brandPublicity/";

}
