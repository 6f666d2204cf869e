/*
 * Holds the base URL and the relative script paths that Retrofit resolves against it; ApiService
 * names several of these in its @GET annotations.
 */
package com.zalsalia.fireworksconvergence.tv.network;

/**
 * Fields of an interface are implicitly public static final, so these Strings are compile-time
 * constants and may be used as annotation values.
 */
public interface Constants {
    //基础链接
    String BASE_URL = "https://api.store.example/tv/";
    /**
     * 关于地址
     */
    String ABOUT_ADDRESS = "MemberAddress.php";

    /**
     * 地区列表
     */
    String REGION_LIST = "Address_area.php";

    /**
     * 查询手机验证码
     */
    String CHECK_CODE = "SmsYanzheng.php";

    /**
     * 提交订单
     */
    String SUBMIT_ORDER = "goods_submit.php";

    /**
     * 发送下单短信
     */
    String SEND_SMS = "sendOrderSms.php";

    /**
     * 订单列表
     */
    String ORDER_LIST = "listOrder.php";

    /**
     * 根据店铺ID获取商品列表
     */
    String GET_GOODS_LIST = "goods.php";

    /**
     * 获取品牌列表
     */
    String GET_CATEGORY_LIST = "goods_class.php";

    /**
     * 验证设备是否可用
     */
    String CHECK_MACADDRESS = "check_device.php";

    /**
     * 获取店铺信息
     */
    String STORE_INFO = "storeInfo.php";

    /**
     * excel
     */
    String STORE_EXCEL = "store_excel.php";

    /**
     * 品牌宣传列表
     */
    String BRABD_PUBLICITY = "fengcairongyu.php";
}
