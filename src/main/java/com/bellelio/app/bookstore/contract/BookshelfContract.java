/*
 * Declares the bookshelf screen's requests, a paged list load and removing one book by id, and the
 * callbacks that report books, removal, messages and load state.
 */
package com.bellelio.app.bookstore.contract;

import com.bellelio.app.bookstore.base.MvpContract;
import com.bellelio.app.bookstore.bean.BookBean;

import java.util.ArrayList;

/**
 * 书架：列表与移除
 */
public interface BookshelfContract {

    interface BookshelfView extends MvpContract.LoadView {

        /**
         * Takes the same isLoadMore flag as loadBookshelf, so one callback serves both the first
         * page and the pages after it.
         */
        void showBooks(ArrayList<BookBean> list, boolean isLoadMore);

        void onRemoveSucceeded();

        void showMessage(String msg);

        void showLoading();

        void hideLoading();

        void showContent();

        void showError();
    }

    interface BookshelfPresenterApi {

        void loadBookshelf(boolean isLoadMore);

        void removeBook(String bookId);
    }
}
