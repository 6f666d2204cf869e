/*
 * Contract between a presenter and a view for refreshing a store's products, categories, brand
 * publicity entries and download information. Each request takes a String store id, and each has a
 * View method of matching name that takes its result.
 */
package com.zalsalia.fireworksconvergence.tv.export.contract;

import com.zalsalia.fireworksconvergence.tv.export.model.BrandPublicity;
import com.zalsalia.fireworksconvergence.tv.export.model.CategoryInfo;
import com.zalsalia.fireworksconvergence.tv.export.model.GoodsInfo;
import com.zalsalia.fireworksconvergence.tv.export.model.StoreDownloadInfo;
import com.zalsalia.fireworksconvergence.tv.export.presenter.BasePresenter;

import java.util.ArrayList;

public class ProductUpdateContract {

    /**
     * Unlike DownloadProductContract's presenter, this one loads the whole product list in one
     * request instead of loading one category by id.
     */
    public interface Presenter extends BasePresenter {

        /**
         * 请求获取全部商品包括套餐数据
         * @param storeId
         */
        void getProductList(String storeId);

        /**
         * 请求刷新所有的分类
         * @param storeId
         */
        void getCategoryList(String storeId);

        /**
         * 刷新品牌宣传专区信息
         * @param storeId
         */
        void getBrabdPublicity(String storeId);

        /**
         * 请求获取店铺下载信息
         * @param storeId
         */
        void getStoreDownloadInfo(String storeId);

    }

    /**
     * The View methods receive whole lists, so an implementation redraws a full section rather
     * than applying single-item changes.
     */
    public interface View extends BaseView<Presenter> {


        /**
         * 通过请求网页来刷新所有的商品
         * @param goodsInfo
         */
        void showProductList(ArrayList<GoodsInfo> goodsInfo);

        /**
         * 网页请求之后，展示分类列表
         * @param categoryInfoList
         */
        void showCategoryList(ArrayList<CategoryInfo> categoryInfoList);

        /**
         * 请求刷新品牌宣传专区
         * @param brandPublicityList
         */
        void showBrabdPublicity(ArrayList<BrandPublicity> brandPublicityList);

        /**
         * 展示激活页面下载的视频，图片及文件本地保存位置
         * @param info
         */
        void showStoreDownloadInfo(StoreDownloadInfo info);

    }

}
