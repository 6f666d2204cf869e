/*
 * Declares the Retrofit GET endpoints the TV app calls, each path taken from Constants and
 * resolved against its base URL. Every method sends its arguments as query parameters and returns
 * an RxJava Observable of OldApiResp, wrapping either a list or a single StoreInfo. Nothing runs
 * until a caller subscribes; the presenters subscribe on the io scheduler and observe on the
 * Android main thread.
 */
package com.zalsalia.fireworksconvergence.tv.network;

import com.zalsalia.fireworksconvergence.tv.model.BrandPublicity;
import com.zalsalia.fireworksconvergence.tv.model.CategoryInfo;
import com.zalsalia.fireworksconvergence.tv.model.GoodsInfo;
import com.zalsalia.fireworksconvergence.tv.model.OldApiResp;
import com.zalsalia.fireworksconvergence.tv.model.StoreDownloadInfo;
import com.zalsalia.fireworksconvergence.tv.model.StoreInfo;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

/**
 * getGoodsList and getAllGoods map to the same GET_GOODS_LIST path and differ only in that
 * getGoodsList adds the stcid query.
 */
public interface ApiService {
    /**
     * 通过店铺ID获取商品列表
     */
    @GET(Constants.GET_GOODS_LIST)
    Observable<OldApiResp<ArrayList<GoodsInfo>>> getGoodsList(@Query("store_id") String store_id,
                                                              @Query("stcid") int stcId);

    /**
     * 获取对应的品牌列表
     */
    @GET(Constants.GET_CATEGORY_LIST)
    @Streaming
    Observable<OldApiResp<ArrayList<CategoryInfo>>> getProductList(
            @Query("store_id") String store_id);

    /**
     * 核实MAC地址
     */
    @GET(Constants.CHECK_MACADDRESS)
    Observable<OldApiResp<StoreInfo>> verificationMACAddress(
            @Query("code") String code);

    /**
     * 获取所有的商品
     */
    @GET(Constants.GET_GOODS_LIST)
    Observable<OldApiResp<ArrayList<GoodsInfo>>> getAllGoods(@Query("store_id") String store_id);

    /**
     * 获取店铺下载信息
     */
    @GET(Constants.STORE_INFO)
    Observable<OldApiResp<ArrayList<StoreDownloadInfo>>> getStoreInfo(@Query("store_id") String id);

    /**
     * 获取品牌宣传列表
     */
    @GET(Constants.BRABD_PUBLICITY)
    Observable<OldApiResp<ArrayList<BrandPublicity>>> getBrabdPublicity(@Query("store_id") String store_id);
}
