/*
 * Fetches what the product update screen compares against: categories, every good of the store,
 * the store profile and brand pictures. Each request runs on the io scheduler and hands its result
 * to the view on the main thread. An unsuccessful response or an exception reaches the view as an
 * empty list, or null for the store profile. getCategoryList opens the shared non-cancelable
 * loading dialog without text, and getProductList and getBrabdPublicity open it with a comparing
 * hint. Category, store and publicity results close it on every path, while a successful product
 * list leaves it open.
 */
package com.zalsalia.fireworksconvergence.tv.export.presenter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.zalsalia.fireworksconvergence.tv.export.R;
import com.zalsalia.fireworksconvergence.tv.export.contract.ProductUpdateContract;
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
 * Unlike the download presenter, it also takes a Context for string resources.
 */
public class ProductUpdatePresenter implements ProductUpdateContract.Presenter {


    private ProductUpdateContract.View mIView;
    private FragmentManager manager;
    /**
     * Used only to read the hint string in getBrabdPublicity.
     */
    private Context context;


    public ProductUpdatePresenter(ProductUpdateContract.View mIView, FragmentManager manager, Context context) {
        this.mIView = mIView;
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void getCategoryList(String storeId) {
        // No text is passed, so the dialog shows whatever hint an earlier call stored; after
        // getProductList ran, that is its comparing hint.
        LoadingDialogFragment.staticShow(manager, false);
        NetworkHelper.getAPIService().getProductList(storeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<OldApiResp<ArrayList<CategoryInfo>>>() {
                    @Override
                    public void onNext(@NonNull OldApiResp<ArrayList<CategoryInfo>> resp) {
                        // Dismissing first closes the dialog on both branches; the second dismiss
                        // in the else branch then finds isShow false and does nothing.
                        LoadingDialogFragment.staticDismiss();
                        if (resp.isSuccess()) {
                            mIView.showCategoryList(resp.data);
                        } else {
                            LoadingDialogFragment.staticDismiss();
                            mIView.showCategoryList(new ArrayList<>());
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LoadingDialogFragment.staticDismiss();
                        mIView.showCategoryList(new ArrayList<>());
                    }

                    // Results are handled in onNext, so nothing remains to do on completion.
                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void getProductList(String store_id) {
        // The hint is stored even when the dialog is already open, so it also applies to the next
        // dialog shown without text.
        LoadingDialogFragment.staticShow(manager, false,"正在对比数据");
        // Loads the store's whole goods list in one request, not one category at a time.
        NetworkHelper.getAPIService().getAllGoods(store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<OldApiResp<ArrayList<GoodsInfo>>>() {
                    @Override
                    public void onNext(@NonNull OldApiResp<ArrayList<GoodsInfo>> resp) {
                        // Success leaves the dialog open, so the view or a later request must
                        // close it.
                        if (resp.isSuccess()) {
                            mIView.showProductList(resp.data);
                        } else {
                            // Failure closes the dialog and still hands the view a list, so
                            // comparison code sees no goods rather than null.
                            LoadingDialogFragment.staticDismiss();
                            mIView.showProductList(new ArrayList<>());
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LoadingDialogFragment.staticDismiss();
                        // An exception ends the same way as an unsuccessful response.
                        mIView.showProductList(new ArrayList<>());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getStoreDownloadInfo(String store_id) {
        // Opens no dialog, yet closes any dialog that is showing on every path.
        NetworkHelper.getAPIService().getStoreInfo(store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<OldApiResp<ArrayList<StoreDownloadInfo>>>() {
                    @Override
                    public void onNext(@NonNull OldApiResp<ArrayList<StoreDownloadInfo>> resp) {
                        LoadingDialogFragment.staticDismiss();
                        // Only the first store in data is used; an empty list counts as no store.
                        if (resp.isSuccess() && resp.data.size() != 0) {
                            mIView.showStoreDownloadInfo(resp.data.get(0));
                        } else {
                            mIView.showStoreDownloadInfo(null);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LoadingDialogFragment.staticDismiss();
                        // null means the profile could not be loaded, whatever the cause.
                        mIView.showStoreDownloadInfo(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getBrabdPublicity(String store_id) {
        // The hint comes from resources each time, so context must still be valid when this runs.
        LoadingDialogFragment.staticShow(manager, false, context.getResources().getString(R.string.comparing_data));
        NetworkHelper.getAPIService().getBrabdPublicity(store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<OldApiResp<ArrayList<BrandPublicity>>>() {


                    @Override
                    public void onNext(@NonNull OldApiResp<ArrayList<BrandPublicity>> resp) {
                        // Closing happens before the success check, so both outcomes end the
                        // loading state.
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
                        // The view gets an empty list, so brand comparison treats a failure as
                        // having no pictures.
                        mIView.showBrabdPublicity(new ArrayList<>());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
