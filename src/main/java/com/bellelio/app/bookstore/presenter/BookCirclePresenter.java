/*
 * Loads a book-circle post and its comments, and sends likes and comments for it, each through one
 * ApiClient request whose result goes to the attached ICircleView. A response counts as a success
 * only when errorCode equals "1"; otherwise the server's errorMsg is shown. The only state kept
 * between calls is the comment page number, which loadComments moves forward, resets or rolls
 * back. The current user's id is read from ReaderApplication for the detail, like and comment
 * requests.
 */
package com.bellelio.app.bookstore.presenter;

import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.bean.CircleMessageBean;
import com.bellelio.app.bookstore.bean.CommentBean;
import com.bellelio.app.bookstore.contract.DynamicContract.ICirclePresenter;
import com.bellelio.app.bookstore.contract.DynamicContract.ICircleView;
import com.bellelio.app.bookstore.http.response.MCommonResp;
import com.bellelio.app.bookstore.http.service.ApiClient;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

import rx.Subscriber;
import rx.functions.Action0;

public class BookCirclePresenter extends BasePresenter<ICircleView> implements ICirclePresenter {
    /**
     * Page of comments last requested; starts at 1 and is shared by every loadComments call on
     * this presenter.
     */
    private int pageNo = 1;

    @Override
    public void loadCircleDetail(String circleId) {
        addSubscription(ApiClient.fetchCircleMessage(ReaderApplication.getInstance().user.id, circleId)
                .subscribe(new Subscriber<MCommonResp<CircleMessageBean>>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted follows onNext, so the content view is shown even after
                        // handleResponse has reported an errorMsg.
                        view.showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure calls both the no-argument showError and the message
                        // form.
                        view.showError();
                        Logger.d(e.toString());
                        view.showError("获取书友圈详情失败，请检查您的网络");
                    }

                    @Override
                    public void onNext(MCommonResp<CircleMessageBean> data) {
                        handleResponse(data);
                    }

                    private void handleResponse(MCommonResp<CircleMessageBean> data) {
                        if ("1".equals(data.errorCode)) {
                            view.showCircleMessage(data.date);
                        } else {
                            view.showError(data.errorMsg);
                        }

                    }
                }));
    }

    @Override
    public void loadComments(String circleId, final boolean loadMore) {
        // The page moves before the request: a fresh load resets to 1 and load-more advances, e.g.
        // after page 1, two load-more calls ask for pages 2 and then 3.
        if (loadMore) {
            pageNo++;
        } else {
            pageNo = 1;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("id", circleId);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", "10");
        addSubscription(ApiClient.fetchComments(params)
                .subscribe(new Subscriber<MCommonResp<CommentBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load-more undoes its increment, so if page 2 fails the counter
                        // returns to 1 and the next load-more asks for page 2 again; a failed
                        // fresh load keeps 1.
                        if (loadMore) {
                            pageNo--;
                        }
                        view.showError("获取评论列表失败,请检查您的网络");
                        Logger.d(e.toString());
                    }

                    @Override
                    public void onNext(MCommonResp<CommentBean> data) {
                        handleComments(data);
                    }

                    private void handleComments(MCommonResp<CommentBean> data) {
                        if ("1".equals(data.errorCode)) {
                            // The list is handed to the view along with the same loadMore flag the
                            // request was made with.
                            view.showComments(data.date.list, loadMore);
                        } else {
                            view.showError(data.errorMsg);
                        }
                    }
                }));
    }

    @Override
    public void toggleLike(String circleId, final String likes) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", ReaderApplication.getInstance().user.id);
        params.put("bookfriendid", circleId);
        // likes is sent as given; the same string picks the error text below and is echoed back to
        // showThumbResult on success, so the view learns which value the server accepted.
        params.put("likes", likes);
        addSubscription(ApiClient.submitLike(params).subscribe(new Subscriber<MCommonResp>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger.d(e.toString());
                // A likes value of "1" gets the like-failure message, any other value the
                // unlike-failure message.
                if ("1".equals(likes)) {
                    view.showError("点赞失败,请检查您的网络");
                } else {
                    view.showError("取消点赞失败，请检查您的网络");
                }
            }

            @Override
            public void onNext(MCommonResp data) {
                handleLike(data);
            }

            void handleLike(MCommonResp data) {
                if ("1".equals(data.errorCode)) {
                    view.showThumbResult(likes);
                } else {
                    view.showError(data.errorMsg);
                }
            }
        }));
    }

    @Override
    public void postComment(String circleId, String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", ReaderApplication.getInstance().user.id);
        params.put("bookfriendid", circleId);
        params.put("comment", content);
        addSubscription(ApiClient.submitComment(params)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading();
                    }
                })
                .subscribe(new Subscriber<MCommonResp>() {
                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        Logger.d(e.toString());
                        view.showError("评论失败,请检查您的网络");
                    }

                    @Override
                    public void onNext(MCommonResp data) {
                        handleComment(data);
                    }

                    void handleComment(MCommonResp data) {
                        if ("1".equals(data.errorCode)) {
                            // showCommentSuccess takes no data, so the view does not get the new
                            // comment back from this call.
                            view.showCommentSuccess();
                        } else {
                            view.showError(data.errorMsg);
                        }
                    }
                }));
    }
}
