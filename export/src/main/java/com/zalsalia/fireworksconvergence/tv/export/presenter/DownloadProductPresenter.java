/*
 * Fetches what the product download screen needs from the store backend: categories, the goods of
 * one category, the store profile and brand pictures. Each request runs on the io scheduler and
 * delivers on the Android main thread, so every view callback happens on the UI thread. Failures
 * never reach the view as errors: an unsuccessful response or an exception becomes an empty list,
 * or null for the store profile. getCategoryList raises the shared non-cancelable loading dialog.
 * Nothing here closes it on category success, so it stays up until a brand publicity result
 * arrives or category or store info fails.
 */
package com.zalsalia.fireworksconvergence.tv.export.presenter;

import android.support.v4.app.FragmentManager;

import com.zalsalia.fireworksconvergence.tv.export.contract.DownloadProductContract;
import com.zalsalia.fireworksconvergence.tv.export.fragment.LoadingDialogFragment;
import com.zalsalia.fireworksconvergence.tv.export.model.BrandPublicity;
import com.zalsalia.fireworksconvergence.tv.export.model.CategoryInfo;
import com.zalsalia.fireworksconvergence.tv.export.model.GoodsInfo;
import com.zalsalia.fireworksconvergence.tv.export.model.OldApiResp;
import com.zalsalia.fireworksconvergence.tv.export.model.StoreDownloadInfo;
import com.zalsalia.fireworksconvergence.tv.export.network.NetworkHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Holds no request state of its own; each call builds a fresh ApiService and subscription.
 */
public class DownloadProductPresenter implements DownloadProductContract.Presenter {
    private DownloadProductContract.View mIView;
    /**
     * Used only to show the shared loading dialog.
     */
    private FragmentManager manager;

    public DownloadProductPresenter(DownloadProductContract.View mIView, FragmentManager manager) {
        this.mIView = mIView;
        this.manager = manager;
    }

    @Override
    public void getCategoryList(String storeId) {
        // With cancel false the user cannot back out while loading. If the dialog is already
        // showing, this call does nothing.
        LoadingDialogFragment.staticShow(manager, false);
        // Despite the endpoint's name, the response carries the category list.
        NetworkHelper.getAPIService().getProductList(storeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<OldApiResp<ArrayList<CategoryInfo>>>() {
                    @Override
                    public void onNext(@NonNull OldApiResp<ArrayList<CategoryInfo>> resp) {
                        // On success the dialog is left open for the later requests.
                        if (resp.isSuccess()) {
                            mIView.showCategoryList(resp.data);
                        } else {
                            // The dialog closes before the empty list goes to the view, so the
                            // screen is not left behind a loading state.
                            LoadingDialogFragment.staticDismiss();
                            mIView.showCategoryList(new ArrayList<>());
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // An exception is treated like an unsuccessful response, so the view
                        // cannot tell the two apart.
                        LoadingDialogFragment.staticDismiss();
                        mIView.showCategoryList(new ArrayList<>());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getProductsByCategoryId(String store_id, int stc_id) {
        // Shows no dialog of its own, and none of its paths close one.
        NetworkHelper.getAPIService().getGoodsList(store_id,stc_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<OldApiResp<ArrayList<GoodsInfo>>>() {
                    @Override
                    public void onNext(@NonNull OldApiResp<ArrayList<GoodsInfo>> resp) {
                        if (resp.isSuccess()) {
                            mIView.showProductsByCategoryId(resp.data);
                        } else {
                            // Failure yields an empty list rather than null, so the view can
                            // iterate without a check.
                            mIView.showProductsByCategoryId(new ArrayList<>());
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mIView.showProductsByCategoryId(new ArrayList<>());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getStoreDownloadInfo(String store_id) {
        NetworkHelper.getAPIService().getStoreInfo(store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<OldApiResp<ArrayList<StoreDownloadInfo>>>() {
                    @Override
                    public void onNext(@NonNull OldApiResp<ArrayList<StoreDownloadInfo>> resp) {
                        // isSuccess is checked first, so the size is read only on success. With
                        // two stores in data, the view gets the first and the second is ignored.
                        if (resp.isSuccess() && resp.data.size() != 0) {
                            mIView.showStoreDownloadInfo(resp.data.get(0));
                        } else {
                            // Only the failure paths close the dialog; success leaves it for the
                            // publicity request.
                            LoadingDialogFragment.staticDismiss();
                            mIView.showStoreDownloadInfo(null);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LoadingDialogFragment.staticDismiss();
                        // null tells the view that no store profile is available.
                        mIView.showStoreDownloadInfo(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getBrabdPublicity(String store_id) {
        NetworkHelper.getAPIService().getBrabdPublicity(store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<OldApiResp<ArrayList<BrandPublicity>>>() {


                    @Override
                    public void onNext(@NonNull OldApiResp<ArrayList<BrandPublicity>> resp) {
                        // The dialog closes before the outcome is checked, so it goes away on
                        // success and on failure alike.
                        LoadingDialogFragment.staticDismiss();
                        if (resp.isSuccess()) {
                            mIView.showBrabdPublicity(resp.data);
                        } else {
                            mIView.showBrabdPublicity(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LoadingDialogFragment.staticDismiss();
                        // The dialog is closed on errors as well, so a network failure cannot
                        // leave it open.
                        mIView.showBrabdPublicity(new ArrayList<>());
                    }

                    // Results are handled in onNext, so nothing remains to do on completion.
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
