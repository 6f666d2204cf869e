/*
 * Declares the Retrofit endpoints the app calls. Each method sends a GET to a path from Constants,
 * with its arguments as query parameters. It returns an Observable of OldApiResp that wraps the
 * parsed data, and the request is made only when something subscribes.
 */
package com.zalsalia.fireworksconvergence.tv.export.network;

import com.zalsalia.fireworksconvergence.tv.export.model.BrandPublicity;
import com.zalsalia.fireworksconvergence.tv.export.model.CategoryInfo;
import com.zalsalia.fireworksconvergence.tv.export.model.GoodsInfo;
import com.zalsalia.fireworksconvergence.tv.export.model.OldApiResp;
import com.zalsalia.fireworksconvergence.tv.export.model.StoreDownloadInfo;
import com.zalsalia.fireworksconvergence.tv.export.model.StoreInfo;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface ApiService {

    @GET(Constants.CHECK_MACADDRESS)
    Observable<OldApiResp<StoreInfo>> verificationMACAddress(@Query("code") String code);

    @GET(Constants.GET_CATEGORY_LIST)
    @Streaming
    Observable<OldApiResp<ArrayList<CategoryInfo>>> getProductList(@Query("store_id") String store_id);

    @GET(Constants.GET_GOODS_LIST)
    Observable<OldApiResp<ArrayList<GoodsInfo>>> getGoodsList(@Query("store_id") String store_id, @Query("stcid") int stcid);

    /**
     * Uses the same path as getGoodsList but sends no stcid, so the server receives only store_id.
     */
    @GET(Constants.GET_GOODS_LIST)
    Observable<OldApiResp<ArrayList<GoodsInfo>>> getAllGoods(@Query("store_id") String store_id);

    @GET(Constants.STORE_INFO)
    Observable<OldApiResp<ArrayList<StoreDownloadInfo>>> getStoreInfo(@Query("store_id") String store_id);

    @GET(Constants.BRABD_PUBLICITY)
    Observable<OldApiResp<ArrayList<BrandPublicity>>> getBrabdPublicity(@Query("store_id") String store_id);


}
