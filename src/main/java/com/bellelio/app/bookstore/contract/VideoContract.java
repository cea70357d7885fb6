/*
 * Pairs a detail view with a presenter that loads a video by book id and adds or removes it as a
 * favourite. The presenter sends each outcome back through the view's callbacks, including loading
 * state and messages.
 */
package com.bellelio.app.bookstore.contract;

import com.bellelio.app.bookstore.base.MvpContract;
import com.bellelio.app.bookstore.bean.BookInfoBean;
import com.bellelio.app.bookstore.bean.VideoBean;

import java.util.HashMap;

/**
 * A video or web page with its favourite state.
 */
public interface VideoContract {

    interface VideoDetailView extends MvpContract.LoadView {

        void showBookInfo(BookInfoBean bookInfoBean);

        void onCollectSuccess(int collectionId);

        void onCollectRemoved();

        void showVideoDetail(VideoBean videoBean);

        void showMessage(String message);

        void showLoading();

        void hideLoading();
    }

    interface Presenter {

        void addFavorite(HashMap<String, String> params);

        void removeFavorite(String bookId);

        void loadVideoDetail(String bookId);
    }
}
