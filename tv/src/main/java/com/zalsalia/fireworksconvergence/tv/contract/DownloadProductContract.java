/*
 * Declares the view and presenter pair for a store's product data. Each presenter request takes a
 * store id. The view has a show method for categories, products of one category, brand publicity
 * and store download info. Only product loading takes a second argument, the category id.
 */
package com.zalsalia.fireworksconvergence.tv.contract;

import com.zalsalia.fireworksconvergence.tv.model.BrandPublicity;
import com.zalsalia.fireworksconvergence.tv.model.CategoryInfo;
import com.zalsalia.fireworksconvergence.tv.model.GoodsInfo;
import com.zalsalia.fireworksconvergence.tv.model.StoreDownloadInfo;
import com.zalsalia.fireworksconvergence.tv.presenter.BasePresenter;

import java.util.ArrayList;

public class DownloadProductContract {
    public interface View extends BaseView<Presenter> {
        void showCategoryList(ArrayList<CategoryInfo> categoryList);
        void showProductsByCategoryId(ArrayList<GoodsInfo> productInfos);
        void showBrabdPublicity(ArrayList<BrandPublicity> brandPublicities);
        void showStoreDownloadInfo(StoreDownloadInfo storeDownloadInfo);
    }

    public interface Presenter extends BasePresenter {
        void getCategoryList(String storeId);
        /**
         * Loads the products of one category of the store.
         */
        void getProductsByCategoryId( String storeId,int stcId);
        void getBrabdPublicity(String storeId);
        void getStoreDownloadInfo(String storeId);

    }
}
