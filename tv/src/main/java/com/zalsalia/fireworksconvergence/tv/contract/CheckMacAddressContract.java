/*
 * Pairs a presenter that starts a check from a MAC address string with a view that receives the
 * resulting store info.
 */
package com.zalsalia.fireworksconvergence.tv.contract;

import com.zalsalia.fireworksconvergence.tv.model.StoreInfo;
import com.zalsalia.fireworksconvergence.tv.presenter.BasePresenter;

public class CheckMacAddressContract {
    public interface View extends BaseView<Presenter> {
        void CheckOver(StoreInfo storeInfo);
    }

    public interface Presenter extends BasePresenter {
        void CheckMacAddress(String mac);
    }
}
