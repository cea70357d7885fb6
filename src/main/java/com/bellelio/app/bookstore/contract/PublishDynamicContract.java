/*
 * Declares publishing a circle post about a book with text content, reporting success or an error
 * message and showing loading around it.
 */
package com.bellelio.app.bookstore.contract;

import com.bellelio.app.bookstore.base.MvpContract;
import com.bellelio.app.bookstore.bean.BookBean;

/**
 * 发布书友圈动态
 */
public interface PublishDynamicContract {

    interface PublishView extends MvpContract.LoadView {

        void onPublishSuccess();

        void showError(String errMsg);

        void showLoading();

        void hideLoading();
    }

    interface PublishPresenterApi {

        void publish(BookBean book, String content);
    }
}
