/*
 * Loads the signed-in user's bookshelf page by page and removes books from it, each through an
 * ApiClient call whose result is passed to the view. A reply counts as a success only when its
 * errorCode is the string "1". The page counter is the only state kept between calls. A refresh
 * sets it to 1, a load-more advances it before the request, and an onError after a load-more steps
 * it back.
 */
package com.bellelio.app.bookstore.presenter;

import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.bean.BookBean;
import com.bellelio.app.bookstore.contract.BookshelfContract;
import com.bellelio.app.bookstore.http.response.MCommonResp;
import com.bellelio.app.bookstore.http.service.ApiClient;
import com.orhanobut.logger.Logger;

import rx.Subscriber;
import rx.functions.Action0;

/** 获取书架列表及下架的实现类  */
public class BookshelfPresenter extends BasePresenter<BookshelfContract.BookshelfView> implements BookshelfContract.BookshelfPresenterApi {
    /**
     * The page sent to fetchBookshelf, kept as an int and turned into a string when the request is
     * built.
     */
    private int pageNumber = 1;

    @Override
    public void loadBookshelf(boolean isLoadMore) {
        if (isLoadMore) {
            // A failed request takes the increment back, so the next load-more asks for this page
            // again.
            pageNumber += 1;
        } else {
            pageNumber = 1;
        }

        // The user id is read from ReaderApplication's current user each time a page is requested.
        addSubscription(ApiClient.fetchBookshelf(ReaderApplication.getInstance().user.id, String.valueOf(pageNumber))
                .subscribe(new Subscriber<MCommonResp<BookBean>>() {
                    @Override
                    public void onNext(MCommonResp<BookBean> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onCompleted() {
                        // Runs after onNext, so showBooks or the error message comes before
                        // showContent. It is not reached when onError fires.
                        view.showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Example: after pages 1 and 2, a load-more asks for page 3, and if that
                        // fails the counter returns to 2. A reply whose errorCode is not "1" still
                        // arrives through onNext, so the counter stays at 3.
                        if (isLoadMore) {
                            pageNumber--;
                        }
                        view.showMessage("获取书架列表失败，请检查您的网络");
                        view.showError();
                        Logger.d(e.toString());
                    }

                    public void handleResponse(MCommonResp<BookBean> mCommonResp) {
                        if("1".equals(mCommonResp.errorCode)){
                            view.showBooks(mCommonResp.date.list, isLoadMore);
                        }else{
                            view.showMessage(mCommonResp.errorMsg);
                        }
                    }
                }));
    }

    @Override
    public void removeBook(String bookId) {
        // Progress covers the request and is hidden on completion or error. onRemoveSucceeded is called
        // only when errorCode is "1".
        addSubscription(ApiClient.removeFromBookshelf(bookId)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading();
                    }
                })
                .subscribe(new Subscriber<MCommonResp>() {
                    @Override
                    public void onNext(MCommonResp response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        Logger.d(e.toString());
                        view.showMessage("移除书架失败，请检查您的网络");
                    }

                    public void handleResponse(MCommonResp response) {
                        if("1".equals(response.errorCode)){
                            view.onRemoveSucceeded();
                        }else{
                            view.showMessage(response.errorMsg);
                        }
                    }
                }));
    }
}
