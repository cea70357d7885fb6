/*
 * Declares the book-friend circle list: paged loading of messages, liking and commenting on one
 * message by its bookfriendid, and the view callbacks for each result.
 */
package com.bellelio.app.bookstore.contract;

import com.bellelio.app.bookstore.base.MvpContract;
import com.bellelio.app.bookstore.bean.CircleMessageBean;

import java.util.ArrayList;

/**
 * 书友圈列表：点赞与评论
 */
public interface CircleContract {

    interface CircleMessageView extends MvpContract.LoadView {

        void showCircles(ArrayList<CircleMessageBean> list, boolean isLoadMore);

        void showMessage(String msg);

        void onThumbUpdated(String isThumb);

        void onCommentSuccess();

        void showLoading();

        void hideLoading();

        void showContent();

        void showError();
    }

    interface CircleMessagePresenterApi {

        void loadCircleMessages(boolean isLoadMore);

        /**
         * The like state goes in as the string likes, and the updated state comes back as the
         * string isThumb through onThumbUpdated.
         */
        void likeMessage(String bookfriendid, String likes);

        void commentMessage(String bookfriendid, String comment);
    }
}
