/*
 * Plain holder for one product. It carries server fields such as name, price, serial, dimensions,
 * attributes and media URLs, together with local state: cached image and video paths, a tag that
 * selects between a network image and an offline image, a checked flag and a count. It implements
 * Serializable so a whole object can be passed or stored as bytes, and for that every field value
 * must be serializable too, including the GoodsAttribute elements of goods_attr. The getters and
 * setters only read and write fields, with no checks or conversions.
 */
package com.zalsalia.fireworksconvergence.tv.export.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 单个商品信息实体类
 */
public class GoodsInfo implements Serializable {

    String goods_name;//商品名称
    float goods_price;//商品价格
    String goods_image;//商品图片
    /**
     * Local paths and URLs are separate fields and neither falls back to the other here, so
     * callers decide which one to use.
     */
    String imageLocalPath;//离线缓存的图片地址
    String videoLocalPath;//离线缓存的视频地址
    /**
     * Starts at 1 for every new object, and only setTag changes it.
     */
    int tag = 1;//标识判断是网络图片还是离线图片
    String video_url_super;//商品视频地址
    /**
     * Defaults to false and has no matching column in the localGoodsInfo table created by
     * SQLiteManager.
     */
    boolean isChecked = false;//是否被选中
    /**
     * Sizes are kept as strings exactly as given, and nothing here parses them.
     */
    String goods_image_size;//图片尺寸
    String video_url_super_size;//视频尺寸
    float weight;//重量

    String goods_effect;//效果
    String goods_jingle;//口号
    String tonggui;//桶规
    String custom_item;//自定义项
    String package_id;//套餐id
    /**
     * Sort value, 0 unless set.
     */
    int order_values;//排序值
    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getGoods_jingle() {
        return goods_jingle;
    }

    public void setGoods_jingle(String goods_jingle) {
        this.goods_jingle = goods_jingle;
    }

    public int getOrder_values() {
        return order_values;
    }

    public void setOrder_values(int order_values) {
        this.order_values = order_values;
    }

    public String getCustom_item() {
        return custom_item;
    }

    public void setCustom_item(String custom_item) {
        this.custom_item = custom_item;
    }

    public String getGoods_effect() {
        return goods_effect;
    }

    public void setGoods_effect(String goods_effect) {
        this.goods_effect = goods_effect;
    }

    public String getTonggui() {
        return tonggui;
    }

    public void setTonggui(String tonggui) {
        this.tonggui = tonggui;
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

    /**
     * Declared after its accessors, which Java allows. It starts at 0 for a new object.
     */
    int count;//商品数量


    String goods_serial;//国标编号
    String hanliang;//含量
    /**
     * The three dimensions and goods_volume are stored separately. Setting chang, kuan and gao to
     * 2, 3 and 4 does not make goods_volume 24: it keeps whatever was set last, which is 0 by
     * default.
     */
    float goods_volume_chang;//长
    float goods_volume_kuan;//宽
    float goods_volume_gao;//高
    float goods_volume;//体积
    /**
     * Held as a list here, while the localGoodsInfo table stores goods_attr in a TEXT column, so
     * it has to be converted to text and back when it is saved or read.
     */
    ArrayList<GoodsAttribute> goods_attr;//商品属性



    /**
     * Category ids held as one string. Nothing here splits it.
     */
    String goods_stcids;//分类ids


    int goods_id;//商品id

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

    public GoodsInfo() {
    }

    /**
     * Sets only the image URL and the video URL. All other fields keep their defaults, such as tag
     * 1 and count 0.
     */
    public GoodsInfo(String goods_image, String video_url_super) {
        this.goods_image = goods_image;
        this.video_url_super = video_url_super;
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
