package com.bellelio.app.bookstore.contract;

import com.bellelio.app.bookstore.base.MvpContract;
import com.bellelio.app.bookstore.bean.SharedBean;

import java.util.ArrayList;
import java.util.HashMap;

/** 共享资源 */
public interface SharedContract {

    interface ShareView extends MvpContract.LoadView {

        void showSharedList(ArrayList<SharedBean> beans, boolean more);

        void showContent();

        void showError();

        /** Shows the progress dialog while a forward is sent. */
        void showProgress();

        /** Hides the progress dialog shown by showProgress. */
        void hideProgress();

        void showMessage(String message);
    }

    interface SharePresenterApi {

        void loadShares(boolean loadMore);

        void forward(HashMap<String, String> params);
    }
}
