/*
 * Declares the enterprise info screen: one loadEnterprise request, with loading shown around it
 * and the result handed to showEnterprise.
 */
package com.bellelio.app.bookstore.contract;

import com.bellelio.app.bookstore.base.MvpContract;
import com.bellelio.app.bookstore.bean.EnterpriseBean;

/** 企业信息 */
public interface EnterpriseContract {

    interface EnterpriseView extends MvpContract.LoadView {

        void showLoading();

        void hideLoading();

        /** enterprise is null when the request fails. */
        void showEnterprise(EnterpriseBean enterprise);
    }

    interface Presenter {

        void loadEnterprise();
    }
}
