package com.bellelio.app.bookstore.contract.bookdetail;

import com.bellelio.app.bookstore.base.MvpContract;
import com.bellelio.app.bookstore.bean.BookBean;
import com.bellelio.app.bookstore.bean.BookInfoBean;

/**
 * 图书详情页
 */
public interface BookDetailView extends MvpContract.LoadView {

    void showBookDetail(BookBean book);

    void showBookState(BookInfoBean bookInfo);

    /**
     * code 1: added to the shelf, 2: added to the collection; id is the new shelf or collection id.
     */
    void onAddSuccess(int code, Integer id);

    /**
     * code 3: removed from the shelf, 4: removed from the collection.
     */
    void onRemoveSuccess(int code);

    void showShareUrl(String url);

    void showMessage(String message);

    void showLoading();

    void hideLoading();

    void showContent();

    void showError();
}
