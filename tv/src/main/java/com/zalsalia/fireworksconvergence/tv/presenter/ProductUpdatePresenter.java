/*
 * Fetches a store's categories, all of its goods, its download info and its brand publicity, each
 * by one ApiService call on the io scheduler, with results handed to the view on the main thread.
 * Failure replies and errors are turned into an empty list, or null for download info, rather than
 * passed on. getCategoryList, getProductList and getBrabdPublicity each open the loading dialog.
 * getCategoryList and getBrabdPublicity close it on every outcome, while getProductList leaves it
 * up on success, and getStoreDownloadInfo, which opens none, closes it on every outcome.
 */
package com.zalsalia.fireworksconvergence.tv.presenter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.zalsalia.fireworksconvergence.tv.R;
import com.zalsalia.fireworksconvergence.tv.contract.ProductUpdateContract;
import com.zalsalia.fireworksconvergence.tv.fragment.LoadingDialogFragment;
import com.zalsalia.fireworksconvergence.tv.model.BrandPublicity;
import com.zalsalia.fireworksconvergence.tv.model.CategoryInfo;
import com.zalsalia.fireworksconvergence.tv.model.GoodsInfo;
import com.zalsalia.fireworksconvergence.tv.model.OldApiResp;
import com.zalsalia.fireworksconvergence.tv.model.StoreDownloadInfo;
import com.zalsalia.fireworksconvergence.tv.network.NetworkHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ProductUpdatePresenter implements ProductUpdateContract.Presenter {
    private ProductUpdateContract.View mIView;
    /**
     * Needed to attach the loading dialog in the three methods that show it.
     */
    private FragmentManager manager;
    /**
     * Read only to load the comparing_data string shown by getBrabdPublicity's dialog.
     */
    private Context context;

    public ProductUpdatePresenter(ProductUpdateContract.View mIView, FragmentManager manager, Context context) {
        this.mIView = mIView;
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void getCategoryList(String store_id) {
        LoadingDialogFragment.staticShow(manager, false);
        NetworkHelper.getAPIService().getProductList(store_id).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<OldApiResp<ArrayList<CategoryInfo>>>() {
                    @Override
                    public void onNext(OldApiResp<ArrayList<CategoryInfo>> resp) {
                        // Closed first on any reply, so unlike
                        // DownloadProductPresenter.getCategoryList the dialog does not stay up
                        // after a successful category load.
                        LoadingDialogFragment.staticDismiss();
                        if (resp.isSuccess()) {
                            mIView.showCategoryList(resp.data);
                        } else {
                            LoadingDialogFragment.staticDismiss();
                            mIView.showCategoryList(new ArrayList<CategoryInfo>());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialogFragment.staticDismiss();
                        mIView.showCategoryList(new ArrayList<CategoryInfo>());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getProductList(String store_id) {
        // The dialog text here is a literal; getBrabdPublicity takes its text from the
        // comparing_data resource instead.
        LoadingDialogFragment.staticShow(manager, false, "正在对比数据");
        // getAllGoods requests the goods path with only store_id, so no stcid filter is sent,
        // unlike getGoodsList.
        NetworkHelper.getAPIService().getAllGoods(store_id).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<OldApiResp<ArrayList<GoodsInfo>>>() {
                    @Override
                    public void onNext(OldApiResp<ArrayList<GoodsInfo>> resp) {
                        // Success keeps the dialog open while the view gets the list; a failure
                        // reply or error closes it and passes an empty list.
                        if (resp.isSuccess()) {
                            mIView.showProductList(resp.data);
                        } else {
                            LoadingDialogFragment.staticDismiss();
                            mIView.showProductList(new ArrayList<GoodsInfo>());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialogFragment.staticDismiss();
                        mIView.showProductList(new ArrayList<GoodsInfo>());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getStoreDownloadInfo(String store_id) {
        // Opens no dialog; since every reply and error below closes it, calling this after
        // getProductList takes down the dialog that getProductList's success left up.
        NetworkHelper.getAPIService().getStoreInfo(store_id).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<OldApiResp<ArrayList<StoreDownloadInfo>>>() {
                    @Override
                    public void onNext(OldApiResp<ArrayList<StoreDownloadInfo>> resp) {
                        // Dismissed first on every response. A failure response and an empty
                        // list are both reported as null.
                        LoadingDialogFragment.staticDismiss();
                        if (resp.isSuccess() && resp.data.size() != 0) {
                            mIView.showStoreDownloadInfo(resp.data.get(0));
                        } else {
                            mIView.showStoreDownloadInfo(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error gives null, as a failure reply or empty list does.
                        LoadingDialogFragment.staticDismiss();
                        mIView.showStoreDownloadInfo(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getBrabdPublicity(String store_id) {
        // Every path in the observer below closes this dialog, so it is up only for the duration
        // of this request.
        LoadingDialogFragment.staticShow(manager, false, context.getResources().getString(R.string.comparing_data));
        NetworkHelper.getAPIService().getBrabdPublicity(store_id).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<OldApiResp<ArrayList<BrandPublicity>>>() {
                    @Override
                    public void onNext(OldApiResp<ArrayList<BrandPublicity>> resp) {
                        LoadingDialogFragment.staticDismiss();
                        if (resp.isSuccess()) {
                            mIView.showBrabdPublicity(resp.data);
                        } else {
                            // A failure reply becomes an empty list, the same result an error
                            // produces.
                            mIView.showBrabdPublicity(new ArrayList<BrandPublicity>());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialogFragment.staticDismiss();
                        mIView.showBrabdPublicity(new ArrayList<BrandPublicity>());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
