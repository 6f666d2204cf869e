/*
 * Checks a device code against the server and reports the bound store to the view. CheckMacAddress
 * subscribes to ApiService's verification call through NetworkHelper, and the observer passes the
 * outcome on. A successful reply sends resp.data to CheckOver, an unsuccessful reply shows a
 * toast, and any error sends null to CheckOver.
 */
package com.zalsalia.fireworksconvergence.tv.export.presenter;

import android.support.v4.app.FragmentManager;

import com.zalsalia.fireworksconvergence.tv.export.MyApplication;
import com.zalsalia.fireworksconvergence.tv.export.R;
import com.zalsalia.fireworksconvergence.tv.export.contract.CheckMacAddressContract;
import com.zalsalia.fireworksconvergence.tv.export.model.OldApiResp;
import com.zalsalia.fireworksconvergence.tv.export.model.StoreInfo;
import com.zalsalia.fireworksconvergence.tv.export.network.NetworkHelper;
import com.zalsalia.fireworksconvergence.tv.export.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class CheckMacAddressPresenter implements CheckMacAddressContract.Presenter {
    private CheckMacAddressContract.View mIView;
    private FragmentManager manager;

    public CheckMacAddressPresenter(CheckMacAddressContract.View mIView, FragmentManager manager) {
        this.mIView = mIView;
        this.manager = manager;
    }

    @Override
    public void CheckMacAddress(String code) {
        // The request runs on the IO scheduler while the callbacks run on the Android main thread,
        // so the view can update widgets directly inside CheckOver.
        NetworkHelper.getAPIService().verificationMACAddress(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<OldApiResp<StoreInfo>>() {
                    @Override
                    public void onNext(@NonNull OldApiResp<StoreInfo> resp) {
                        if (resp.isSuccess()) {
                            mIView.CheckOver(resp.data);
                        } else {
                            // An unsuccessful reply only shows the not-bound message, and
                            // CheckOver is not called in this branch.
                            ToastUtil.showToast(MyApplication.getApplication().getString(R.string.device_not_binding));
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        //超时或出错
                        mIView.CheckOver(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
