/*
 * Chooses the app's first screen once storage permission is granted. After a 1.5 second delay it
 * routes on two facts: whether a member id is stored, and whether local main categories exist.
 * Existing categories always lead to MainActivity, and a stored member with no categories goes to
 * DownLoadActivity. With no member id, the device MAC address is sent to the presenter, whose
 * result arrives in CheckOver; on success it saves the store info and opens the download screen.
 */
package com.zalsalia.fireworksconvergence.tv.export.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalsalia.fireworksconvergence.tv.export.R;
import com.zalsalia.fireworksconvergence.tv.export.contract.CheckMacAddressContract;
import com.zalsalia.fireworksconvergence.tv.export.db.CategoryListDBHelper;
import com.zalsalia.fireworksconvergence.tv.export.manager.AccountManager;
import com.zalsalia.fireworksconvergence.tv.export.model.CategoryInfo;
import com.zalsalia.fireworksconvergence.tv.export.model.StoreInfo;
import com.zalsalia.fireworksconvergence.tv.export.presenter.CheckMacAddressPresenter;
import com.zalsalia.fireworksconvergence.tv.export.utils.MacUtils;
import com.zalsalia.fireworksconvergence.tv.export.utils.PermissionUtil;
import com.zalsalia.fireworksconvergence.tv.export.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity implements CheckMacAddressContract.View, PermissionUtil.PermissionCallback {
    private CheckMacAddressContract.Presenter presenter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the flow; PermissionUtil answers through accept or denied on this activity.
        PermissionUtil.requestPermissions(this, this);
    }

    @Override
    public void accept() {
        // Reads the main categories once and closes the database before the delay, so the delayed
        // callback only sees the captured list.
        CategoryListDBHelper  categoryListDBHelper=new CategoryListDBHelper(this);
       final  ArrayList<CategoryInfo> categoryInfos=categoryListDBHelper.getMainCategorys();
        categoryListDBHelper.closeDB();
        presenter = new CheckMacAddressPresenter(this, getSupportFragmentManager());
        // Emits a single true after 1500 ms; the value is ignored and only times the routing, which
        // runs on the main thread.
        Observable<Boolean> observable = Observable.just(true);
        observable.delay(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (TextUtils.isEmpty(AccountManager.getInstance().getMemberId())) {
                    //第一次安装
                    String macAddress = MacUtils.getMacAddr();
                    // Without a MAC address and stored categories neither route can be taken, so
                    // only a toast is shown and the splash screen stays open.
                    if (!TextUtils.isEmpty(macAddress) || categoryInfos.size() != 0) {
                        // Stored categories lead straight to MainActivity, so the MAC check is
                        // skipped.
                        if (categoryInfos.size()!=0){
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }else{
                            // The presenter's answer comes back later through CheckOver.
                            presenter.CheckMacAddress(macAddress);
                        }
                    } else {
                        ToastUtil.showToast(getResources().getString(R.string.mac_obtain_failure));
                    }
                } else {
                    if (categoryInfos.size()!=0){
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        Intent intent = new Intent(SplashActivity.this, DownLoadActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void denied() {
        // No navigation happens here, so the app stays on this screen.
        ToastUtil.showToast(getString(R.string.no_permission_of_file_read_and_write_so_unavailable));
    }


    @Override
    public void CheckOver(StoreInfo storeInfo) {
        //MAC地址检查结果
        if (storeInfo != null) {
            //成功
            AccountManager.getInstance().savaStoreInfo(storeInfo);
            Intent intent = new Intent(this, DownLoadActivity.class);
            startActivity(intent);
            finish();
        } else {
            ToastUtil.showToast(getResources().getString(R.string.network_connection_failure));
        }
    }

}
