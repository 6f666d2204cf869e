/*
 * Relative folder paths, each ending in a slash so a file name can be appended directly, for
 * videos, pictures, store info and brand publicity.
 */
package com.zalsalia.fireworksconvergence.tv.model;

public class PublicParameters {
    public static final String LOCAL_VIDEO_PATH = "FireWorkEStationTV/videos/";
    public static final String LOCAL_PICTURE_PATH = "FireWorkEStationTV/pictures/";
    public static final String LOCAL_STORE_INFO_PATH = "FireWorkEStationTV/storeInfo/";
    public static final String LOCAL_STORE_BRAND_PUBLICITY = "FireWorkEStationTV/brandPublicity/";
}
