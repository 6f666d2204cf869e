/*
 * Carries one goods item and implements Serializable so the whole object can be written with Java
 * serialization. Besides the item's own data, it holds local file paths for the image and video,
 * their sizes as strings, a count and a checked flag. The two-argument constructor sets only the
 * remote image and video URLs and leaves every other field at its default.
 */
package com.zalsalia.fireworksconvergence.tv.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsInfo implements Serializable {
    /**
     * count and isChecked have no column in localGoodsInfo, so they exist only in memory or in
     * serialized copies.
     */
    int count;
    String goods_serial;
    String hanliang;
    float goods_volume_chang;
    float goods_volume_kuan;
    float goods_volume_gao;
    /**
     * A separate stored value. Setting the three dimension fields above does not change it.
     */
    float goods_volume;
    /**
     * Serializing a GoodsInfo with a non-null list fails at runtime unless GoodsAttribute is
     * serializable too. The matching table column is TEXT, so the list must be converted when it
     * is stored.
     */
    ArrayList<GoodsAttribute> goods_attr;
    String goods_stcids;
    int goods_id;
    String goods_name;
    String goods_image;
    float goods_price;
    String video_url_super;
    /**
     * Local copies of the image and video, kept apart from the remote goods_image and
     * video_url_super addresses.
     */
    String imageLocalPath;
    String videoLocalPath;
    /**
     * Kept as strings, like the VARCHAR size columns, so any numeric comparison must parse them
     * first.
     */
    String goods_image_size;
    String video_url_super_size;
    /**
     * Starts at 1 for every new object, including one made by either constructor. Only setTag
     * changes it.
     */
    int tag =1;
    boolean isChecked =false;
    String package_id;

    public GoodsInfo() {
    }

    /**
     * Every other field keeps its default, so tag is 1, isChecked is false, and the numbers are 0.
     */
    public GoodsInfo(String goods_image, String video_url_super) {
        this.goods_image = goods_image;
        this.video_url_super = video_url_super;

    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getGoods_image_size() {
        return goods_image_size;
    }

    public void setGoods_image_size(String goods_image_size) {
        this.goods_image_size = goods_image_size;
    }

    public String getVideo_url_super_size() {
        return video_url_super_size;
    }

    public void setVideo_url_super_size(String video_url_super_size) {
        this.video_url_super_size = video_url_super_size;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getGoods_serial() {
        return goods_serial;
    }

    public void setGoods_serial(String goods_serial) {
        this.goods_serial = goods_serial;
    }

    public String getHanliang() {
        return hanliang;
    }

    public void setHanliang(String hanliang) {
        this.hanliang = hanliang;
    }

    public float getGoods_volume_chang() {
        return goods_volume_chang;
    }

    public void setGoods_volume_chang(float goods_volume_chang) {
        this.goods_volume_chang = goods_volume_chang;
    }

    public float getGoods_volume_kuan() {
        return goods_volume_kuan;
    }

    public void setGoods_volume_kuan(float goods_volume_kuan) {
        this.goods_volume_kuan = goods_volume_kuan;
    }

    public float getGoods_volume_gao() {
        return goods_volume_gao;
    }

    public void setGoods_volume_gao(float goods_volume_gao) {
        this.goods_volume_gao = goods_volume_gao;
    }

    public float getGoods_volume() {
        return goods_volume;
    }

    public void setGoods_volume(float goods_volume) {
        this.goods_volume = goods_volume;
    }

    public ArrayList<GoodsAttribute> getGoods_attr() {
        return goods_attr;
    }

    public void setGoods_attr(ArrayList<GoodsAttribute> goods_attr) {
        this.goods_attr = goods_attr;
    }

    public String getGoods_stcids() {
        return goods_stcids;
    }

    public void setGoods_stcids(String goods_stcids) {
        this.goods_stcids = goods_stcids;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public float getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(float goods_price) {
        this.goods_price = goods_price;
    }

    public String getVideo_url_super() {
        return video_url_super;
    }

    public void setVideo_url_super(String video_url_super) {
        this.video_url_super = video_url_super;
    }

    public String getImageLocalPath() {
        return imageLocalPath;
    }

    public void setImageLocalPath(String imageLocalPath) {
        this.imageLocalPath = imageLocalPath;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }


}
