/*
 * Checks a device code against the server and reports the store it belongs to. CheckMacAddress
 * runs the request on the io scheduler and delivers the reply on the main thread. A successful
 * reply passes its StoreInfo to the view's CheckOver. A failure reply only shows the
 * device_not_binding toast, and a request error passes null to CheckOver.
 */
package com.zalsalia.fireworksconvergence.tv.presenter;

import android.support.v4.app.FragmentManager;

import com.zalsalia.fireworksconvergence.tv.MyApplication;
import com.zalsalia.fireworksconvergence.tv.R;
import com.zalsalia.fireworksconvergence.tv.contract.CheckMacAddressContract;
import com.zalsalia.fireworksconvergence.tv.model.OldApiResp;
import com.zalsalia.fireworksconvergence.tv.model.StoreInfo;
import com.zalsalia.fireworksconvergence.tv.network.NetworkHelper;
import com.zalsalia.fireworksconvergence.tv.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class CheckMacAddressPresenter implements CheckMacAddressContract.Presenter {

    private CheckMacAddressContract.View mIView;
    private FragmentManager manager;

    public CheckMacAddressPresenter(CheckMacAddressContract.View iView, FragmentManager manager) {
        this.mIView = iView;
        this.manager = manager;
    }

    @Override
    public void CheckMacAddress(String mac) {
        // observeOn moves the callbacks to the main thread, which the view call and the toast
        // below run on.
        NetworkHelper.getAPIService().verificationMACAddress(mac).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<OldApiResp<StoreInfo>>() {
                    @Override
                    public void onNext(OldApiResp<StoreInfo> resp) {
                        // A non-success reply does not call CheckOver, so the view gets no
                        // callback in that case.
                        if (resp.isSuccess()) {
                            mIView.CheckOver(resp.data);
                        }else {
                            ToastUtil.showToast(MyApplication.getApplication().getString(R.string.device_not_binding));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIView.CheckOver(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
