/*
 * Contract that pairs a presenter that checks a MAC address with a view that receives the
 * resulting StoreInfo through CheckOver. The presenter is declared to extend BasePresenter and the
 * view to extend BaseView.
 */
package com.zalsalia.fireworksconvergence.tv.export.contract;

import com.zalsalia.fireworksconvergence.tv.export.model.StoreInfo;
import com.zalsalia.fireworksconvergence.tv.export.presenter.BasePresenter;

public class CheckMacAddressContract {

    public interface Presenter extends BasePresenter {
        /**
         * 通过mac地址校验码询问数据
         * @param macAddress
         */
        void CheckMacAddress(String macAddress);
    }


    public interface View extends BaseView<Presenter> {

        /**
         * 检测校验完毕，并且将返回结果回传
         * @param info
         */
        void CheckOver(StoreInfo info);
    }

}
