/*
 * A plain data holder filled in two ways: Gson sets the store_ fields straight from the response
 * by field name, while the four path fields are set through their setters. Nothing is validated,
 * so any field may be null.
 */
package com.zalsalia.fireworksconvergence.tv.model;

/**
 * The store profile: the fields storeInfo.php gives, and the local paths of its downloaded label
 * (avatar), picture, official-account picture and video, as the storeInfo table keeps them.
 */
public class StoreDownloadInfo {
    /**
     * Field names must match the response keys exactly; Gson maps by name, so renaming one leaves
     * it null.
     */
    String store_id;
    String store_name;
    /**
     * The label and the three store_introduce media fields have getters but no setters, so only
     * the parsed response fills them.
     */
    String store_label;
    String store_phone;
    String store_description;
    String store_introduce;
    String store_introduce_pic;
    String store_introduce_gzh;
    String store_introduce_video;
    /**
     * These four hold local paths and are set through their setters, each pairing with one media
     * field above: avatar with the label, and pic, gzh and video with their store_introduce
     * fields.
     */
    String avatarPath;
    String picPath;
    String gzhPath;
    String videoPath;

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_label() {
        return store_label;
    }

    public String getStore_phone() {
        return store_phone;
    }

    public void setStore_phone(String store_phone) {
        this.store_phone = store_phone;
    }

    public String getStore_description() {
        return store_description;
    }

    public void setStore_description(String store_description) {
        this.store_description = store_description;
    }

    public String getStore_introduce() {
        return store_introduce;
    }

    public void setStore_introduce(String store_introduce) {
        this.store_introduce = store_introduce;
    }

    public String getStore_introduce_pic() {
        return store_introduce_pic;
    }

    public String getStore_introduce_gzh() {
        return store_introduce_gzh;
    }

    public String getStore_introduce_video() {
        return store_introduce_video;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getGzhPath() {
        return gzhPath;
    }

    public void setGzhPath(String gzhPath) {
        this.gzhPath = gzhPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
