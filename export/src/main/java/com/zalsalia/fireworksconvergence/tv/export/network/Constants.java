/*
 * Holds the server base URL and the relative script paths named in ApiService's GET annotations.
 */
package com.zalsalia.fireworksconvergence.tv.export.network;

public interface Constants {

    String BASE_URL =  "http://shop.example/tv_wx/";

    String CHECK_MACADDRESS = "check_device.php";

    String GET_CATEGORY_LIST = "goods_class.php";

    String GET_GOODS_LIST = "goods.php";

    String STORE_INFO = "storeInfo.php";

    String BRABD_PUBLICITY = "fengcairongyu.php";
}
