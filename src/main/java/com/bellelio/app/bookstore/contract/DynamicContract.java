/*
 * Declares a circle post's detail screen. The presenter loads the post and its paged comments,
 * toggles a like and posts a comment. The view receives each result along with loading and content
 * states.
 */
package com.bellelio.app.bookstore.contract;

import com.bellelio.app.bookstore.base.MvpContract;
import com.bellelio.app.bookstore.bean.CircleMessageBean;
import com.bellelio.app.bookstore.bean.CommentBean;

import java.util.ArrayList;

/**
 * 书友圈动态详情：评论列表、点赞与评论
 */
public interface DynamicContract {

    interface ICircleView extends MvpContract.LoadView {

        void showCircleMessage(CircleMessageBean circleMessageBean);

        void showComments(ArrayList<CommentBean> list, boolean isLoadMore);

        void showThumbResult(String result);

        void showCommentSuccess();

        /**
         * There are two showError methods. This one carries a message, and the one without
         * arguments reports the failed-load state.
         */
        void showError(String errMsg);

        void showLoading();

        void hideLoading();

        void showContent();

        void showError();
    }

    interface ICirclePresenter {

        void loadCircleDetail(String circleId);

        void loadComments(String circleId, boolean loadMore);

        void toggleLike(String circleId, String likes);

        void postComment(String circleId, String content);
    }
}
