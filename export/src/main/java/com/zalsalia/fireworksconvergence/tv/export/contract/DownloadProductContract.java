/*
 * Contract between a presenter and a view for downloading a store's products. Each presenter
 * request is keyed by a String store id, and each has a View method of matching name that takes
 * its result: categories, the products of one category, brand publicity entries, and the store's
 * download information. Every request returns void, so results can only reach the view by another
 * route, such as these View methods.
 */
package com.zalsalia.fireworksconvergence.tv.export.contract;

import com.zalsalia.fireworksconvergence.tv.export.model.BrandPublicity;
import com.zalsalia.fireworksconvergence.tv.export.model.CategoryInfo;
import com.zalsalia.fireworksconvergence.tv.export.model.GoodsInfo;
import com.zalsalia.fireworksconvergence.tv.export.model.StoreDownloadInfo;
import com.zalsalia.fireworksconvergence.tv.export.presenter.BasePresenter;

import java.util.ArrayList;

public class DownloadProductContract {

    public interface Presenter extends BasePresenter {

        /**
         * 请求刷新所有的分类
         * @param storeId
         */
        void getCategoryList(String storeId);

        /**
         * 通过分类ID请求该分类的商品
         * @param storeId
         * @param stcId
         */
        void getProductsByCategoryId(String storeId, int stcId);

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
     * Lists are passed as ArrayList rather than List, so implementations receive the concrete
     * type.
     */
    public interface View extends BaseView<Presenter> {

        /**
         * 展示该分类下的商品
         * @param goodsInfo
         */
        void showProductsByCategoryId(ArrayList<GoodsInfo> goodsInfo);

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
