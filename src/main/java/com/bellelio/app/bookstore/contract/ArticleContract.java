/*
 * Declares what an article detail view is told: the book's info, the outcome of adding or removing
 * a favourite, messages, and when loading starts and ends.
 */
package com.bellelio.app.bookstore.contract;

import com.bellelio.app.bookstore.base.MvpContract;
import com.bellelio.app.bookstore.bean.BookInfoBean;

/**
 * 文章详情：收藏状态、收藏与移除
 */
public interface ArticleContract {

    interface CollectView extends MvpContract.LoadView {

        void showBookInfo(BookInfoBean bookInfoBean);

        void onCollectionAdded(int collectionId);

        void onCollectionRemoved();

        void showMessage(String message);

        void showLoading();

        void hideLoading();
    }
}
