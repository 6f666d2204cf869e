package com.zalsalia.fireworksconvergence.tv.contract;

import com.zalsalia.fireworksconvergence.tv.model.BrandPublicity;
import com.zalsalia.fireworksconvergence.tv.model.CategoryInfo;
import com.zalsalia.fireworksconvergence.tv.model.GoodsInfo;
import com.zalsalia.fireworksconvergence.tv.model.StoreDownloadInfo;
import com.zalsalia.fireworksconvergence.tv.presenter.BasePresenter;

import java.util.ArrayList;

/**
 * Has the same shape as the download contract, but products are requested and shown for the whole
 * store at once, with no category id.
 */
public class ProductUpdateContract {
    public interface View extends BaseView<Presenter> {
        void showCategoryList(ArrayList<CategoryInfo> categoryList);
        void showProductList(ArrayList<GoodsInfo> productlist);
        void showBrabdPublicity(ArrayList<BrandPublicity> brandPublicities);
        void showStoreDownloadInfo(StoreDownloadInfo storeDownloadInfo);
    }

    public interface Presenter extends BasePresenter {
        void getCategoryList(String storeId);
        void getProductList(String storeId);
        void getBrabdPublicity(String storeId);
        void getStoreDownloadInfo(String storeId);
    }
}
