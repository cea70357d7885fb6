/*
 * Pairs a view that shows progress, a share URL or a failure message with a presenter that
 * requests that URL from a map of parameters.
 */
package com.bellelio.app.bookstore.contract;

import com.bellelio.app.bookstore.base.MvpContract;

import java.util.HashMap;

/** 获取分享地址 */
public interface ShareUrlContract {

    interface ShareUrlView extends MvpContract.LoadView {

        void showProgress();

        void hideProgress();

        void showShareUrl(String url);

        void requestFail(String msg);
    }

    interface ShareUrlPresenterApi {

        void requestShareUrl(HashMap<String, String> map);
    }
}
