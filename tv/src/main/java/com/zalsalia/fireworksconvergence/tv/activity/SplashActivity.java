/*
 * Decides where the app goes after launch. onCreate asks PermissionUtil for permissions and passes
 * this activity as the callback, so the rest of start-up runs only from accept. accept reads the
 * main categories from the local database, waits 1.5 seconds, and then routes the user. If
 * categories are stored, it opens MainActivity. If none are stored and a member id is saved, it
 * opens DownLoadActivity. Otherwise it runs the presenter's MAC-address check, whose answer
 * arrives in CheckOver. denied only shows a toast, so the user stays on this screen.
 */
package com.zalsalia.fireworksconvergence.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalsalia.fireworksconvergence.tv.R;
import com.zalsalia.fireworksconvergence.tv.contract.CheckMacAddressContract;
import com.zalsalia.fireworksconvergence.tv.db.CategoryListDBHelper;
import com.zalsalia.fireworksconvergence.tv.manager.AccountManager;
import com.zalsalia.fireworksconvergence.tv.model.CategoryInfo;
import com.zalsalia.fireworksconvergence.tv.model.StoreInfo;
import com.zalsalia.fireworksconvergence.tv.presenter.CheckMacAddressPresenter;
import com.zalsalia.fireworksconvergence.tv.utils.MacUtils;
import com.zalsalia.fireworksconvergence.tv.utils.PermissionUtil;
import com.zalsalia.fireworksconvergence.tv.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity implements CheckMacAddressContract.View, PermissionUtil.PermissionCallback {
    /**
     * Created in accept, so CheckMacAddress can only be called after permissions were accepted;
     * its results come back through CheckOver.
     */
    private CheckMacAddressContract.Presenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionUtil.requestPermissions(this, this);
    }

    @Override
    public void accept() {
        final CategoryListDBHelper categoryListDBHelper = new CategoryListDBHelper(this);
        // The categories are read once, before the delay. The routing below uses the size of this
        // snapshot, and the helper is closed right away while the list is kept.
        final ArrayList<CategoryInfo> categoryInfos = categoryListDBHelper.getMainCategorys();
        categoryListDBHelper.closeDB();
        presenter = new CheckMacAddressPresenter(SplashActivity.this, getSupportFragmentManager());
        Observable<Boolean> observable = Observable.just(true);
        // Observable.just(true).delay(1500 ms) emits one value after 1.5 seconds, and onNext does
        // all the routing. The delay runs on RxJava's computation scheduler, and the value is
        // handed back to the main thread for the routing.
        observable.delay(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                // With no saved member id the device must be identified by MAC. For example, an
                // empty member id, a non-empty MAC and zero categories lead to
                // presenter.CheckMacAddress.
                if (TextUtils.isEmpty(AccountManager.getInstance().getMemberId())) {
                    String macAddress = MacUtils.getMacAddr();
                    if (!TextUtils.isEmpty(macAddress) || categoryInfos.size() != 0) {
                        // Stored categories skip the MAC check entirely and go straight to the
                        // main screen, with or without a MAC.
                        if (categoryInfos.size() != 0) {
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            presenter.CheckMacAddress(macAddress);
                        }
                    } else {
                        // If no MAC is available and no categories are stored, only a toast is
                        // shown; nothing is retried and the splash screen stays open.
                        ToastUtil.showToast(getResources().getString(R.string.mac_obtain_failure));
                    }
                } else {
                    // A saved member id needs no MAC check. An empty category list sends the user
                    // to DownLoadActivity, and a non-empty one goes to MainActivity.
                    if (categoryInfos.size() != 0) {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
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
        ToastUtil.showToast(getString(R.string.no_permission_of_file_read_and_write_so_unavailable));
    }

    @Override
    public void CheckOver(StoreInfo storeInfo) {
        // A null storeInfo means the check gave no store, so a connection-failure toast is shown
        // and the user stays here. A non-null one is stored through savaStoreInfo before
        // DownLoadActivity starts.
        if (storeInfo != null) {
            AccountManager.getInstance().savaStoreInfo(storeInfo);
            Intent intent = new Intent(this, DownLoadActivity.class);
            startActivity(intent);
            finish();
        } else {
            ToastUtil.showToast(getResources().getString(R.string.connection_failure));
        }
    }
}
