/*
 * Loads a store's categories, per-category goods, download info and brand publicity, each by one
 * ApiService call run on the io scheduler, with results delivered to the view on the main thread.
 * Failures are never passed on as errors: list loaders give the view an empty list and
 * getStoreDownloadInfo gives null. The loading dialog is opened only by getCategoryList and stays
 * up through its success. Category and download-info failures close it, and getBrabdPublicity
 * closes it on every outcome, so a run that ends with getBrabdPublicity takes the dialog down
 * after a successful load.
 */
package com.zalsalia.fireworksconvergence.tv.presenter;

import android.support.v4.app.FragmentManager;

import com.zalsalia.fireworksconvergence.tv.contract.DownloadProductContract;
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

public class DownloadProductPresenter implements DownloadProductContract.Presenter {

    private DownloadProductContract.View mIView;
    /**
     * Needed only to attach the loading dialog shown by getCategoryList.
     */
    private FragmentManager manager;

    public DownloadProductPresenter(DownloadProductContract.View iview, FragmentManager manager) {
        this.mIView = iview;
        this.manager = manager;
    }

    @Override
    public void getCategoryList(String store_id) {
        // Shown before subscribing so it is up while the request runs; the success branch below
        // leaves it open for a later call to close.
        LoadingDialogFragment.staticShow(manager, false);
        NetworkHelper.getAPIService().getProductList(store_id).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<OldApiResp<ArrayList<CategoryInfo>>>() {
                    @Override
                    public void onNext(OldApiResp<ArrayList<CategoryInfo>> resp) {
                        // On failure or error the view still gets a list, an empty one, and the
                        // dialog is closed; on success the dialog stays open.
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
    public void getProductsByCategoryId(String store_id, int stcId) {


        // Neither shows nor dismisses the dialog, so whatever state earlier calls left it in is
        // kept.
        NetworkHelper.getAPIService().getGoodsList(store_id, stcId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<OldApiResp<ArrayList<GoodsInfo>>>() {
                    @Override
                    public void onNext(OldApiResp<ArrayList<GoodsInfo>> resp) {
                        // A failure reply and an error both become an empty list, so the view sees
                        // no difference between them.
                        if (resp.isSuccess()) {
                            mIView.showProductsByCategoryId(resp.data);
                        } else {
                            mIView.showProductsByCategoryId(new ArrayList<GoodsInfo>());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIView.showProductsByCategoryId(new ArrayList<GoodsInfo>());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 通过店铺ID获取该店铺的下载信息
     */
    @Override
    public void getStoreDownloadInfo(String id) {
        // Shows no dialog itself; its failure branches close the one getCategoryList opened.
        NetworkHelper.getAPIService().getStoreInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<OldApiResp<ArrayList<StoreDownloadInfo>>>() {
                    @Override
                    public void onNext(OldApiResp<ArrayList<StoreDownloadInfo>> resp) {
                        // Only the first entry is used; an empty list is reported as null and
                        // closes the dialog, as a failure response does.
                        if (resp.isSuccess() && resp.data.size() != 0) {
                            mIView.showStoreDownloadInfo(resp.data.get(0));
                        } else {
                            LoadingDialogFragment.staticDismiss();
                            mIView.showStoreDownloadInfo(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error is reported the same way as a failure reply: dialog closed and
                        // null passed.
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
        // Unlike the other three loaders here, this one closes the dialog even when the reply
        // succeeds.
        NetworkHelper.getAPIService().getBrabdPublicity(store_id).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<OldApiResp<ArrayList<BrandPublicity>>>() {
                    @Override
                    public void onNext(OldApiResp<ArrayList<BrandPublicity>> resp) {
                        // Dismissed before the result is checked, so the dialog closes on success,
                        // failure reply and error alike.
                        LoadingDialogFragment.staticDismiss();
                        if (resp.isSuccess()) {
                            mIView.showBrabdPublicity(resp.data);
                        } else {
                            mIView.showBrabdPublicity(new ArrayList<BrandPublicity>());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error gives an empty list, as a failure reply does.
                        LoadingDialogFragment.staticDismiss();
                        mIView.showBrabdPublicity(new ArrayList<BrandPublicity>());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
