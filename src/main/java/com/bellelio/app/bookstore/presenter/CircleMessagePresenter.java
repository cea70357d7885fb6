/*
 * Drives the book-friend circle screen: it pages through circle messages and posts a like or a
 * comment for one message, each as a map of string parameters sent through ApiClient. Every
 * request carries the current user's id from ReaderApplication, and only an errorCode of "1"
 * counts as success. Paging state lives in pageNumber and is shared by successive
 * loadCircleMessages calls. The Context passed to the constructor is used only to read the account
 * id through UserUtils.
 */
package com.bellelio.app.bookstore.presenter;

import android.content.Context;

import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.bean.CircleMessageBean;
import com.bellelio.app.bookstore.contract.CircleContract;
import com.bellelio.app.bookstore.http.response.MCommonResp;
import com.bellelio.app.bookstore.http.service.ApiClient;
import com.bellelio.app.bookstore.utils.UserUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

import rx.Subscriber;
import rx.functions.Action0;

/** 获取书友圈信息及书友圈点赞、评论的实现类  */
public class CircleMessagePresenter extends BasePresenter<CircleContract.CircleMessageView> implements CircleContract.CircleMessagePresenterApi {
    /**
     * Held for the life of the presenter and read on each page load.
     */
    private Context context;
    /**
     * Page index starts at 1. A refresh resets it, and load-more increments it before the request,
     * and a request that ends in an error takes it back.
     */
    private int pageNumber = 1;

    public CircleMessagePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void loadCircleMessages(boolean isLoadMore) {
        // Example: from page 2, a load-more requests page 3 with pageSize 10. A refresh requests
        // page 1 whatever the counter held.
        if (isLoadMore) {
            pageNumber += 1;
        } else {
            pageNumber = 1;
        }

        HashMap<String,String> map = new HashMap<>();
        map.put("pageNo", String.valueOf(pageNumber));
        map.put("pageSize", "10");
        // The type parameter is filled with the account id from UserUtils, not a fixed value.
        map.put("type", UserUtils.getAccId(context));
        map.put("userid", ReaderApplication.getInstance().user.id);
        addSubscription(ApiClient.fetchCircleMessages(map)
                .subscribe(new Subscriber<MCommonResp<CircleMessageBean>>() {
                    @Override
                    public void onNext(MCommonResp<CircleMessageBean> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onCompleted() {
                        view.showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolls back only on a thrown error. A reply with a non-"1" errorCode goes
                        // through onNext and leaves the advanced page in place.
                        if (isLoadMore) {
                            pageNumber--;
                        }
                        // showError comes before the null list and the message, and showContent is
                        // not called because onCompleted does not follow an error.
                        view.showError();
                        Logger.d(e.toString());
                        view.showCircles(null, isLoadMore);
                        view.showMessage("获取书友圈列表失败，请检查您的网络");
                    }

                    public void handleResponse(MCommonResp<CircleMessageBean> response) {
                        // showCircles is called on every outcome: with the page list on success,
                        // and with null on a non-"1" reply or an error.
                        if("1".equals(response.errorCode)){
                            view.showCircles(response.date.list, isLoadMore);
                        }else{
                            view.showCircles(null, isLoadMore);
                            view.showMessage(response.errorMsg);
                        }
                    }
                }));
    }


    /**
     * likes is sent as given and echoed back to onThumbUpdated on success. No progress indicator is
     * shown for this request.
     */
    @Override
    public void likeMessage(String bookfriendid, String likes) {
        // Unlike the page load, the like and comment requests send no account id from UserUtils,
        // only userid and bookfriendid plus their own value.
        HashMap<String,String> map = new HashMap<>();
        map.put("userid", ReaderApplication.getInstance().user.id);
        map.put("bookfriendid", bookfriendid);
        map.put("likes", likes);
        addSubscription(ApiClient.submitLike(map)
                .subscribe(new Subscriber<MCommonResp>() {
                    @Override
                    public void onNext(MCommonResp response) {
                        handleResponse(response);
                    }

                    // Nothing is done on completion because this request shows no progress.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.toString());
                        // Chooses between the two failure texts by comparing likes with "1". Any
                        // other value, including null, gets the second text.
                        if("1".equals(likes)){
                            view.showMessage("点赞失败,请检查您的网络");
                        }else{
                            view.showMessage("取消点赞失败，请检查您的网络");
                        }
                    }

                    public void handleResponse(MCommonResp mCommonResp) {
                        if("1".equals(mCommonResp.errorCode)){
                            view.onThumbUpdated(likes);
                        }else{
                            view.showMessage(mCommonResp.errorMsg);
                        }
                    }
                }));
    }

    /**
     * Sends the comment through submitComment. Progress covers the request and is hidden on
     * completion or error, and onCommentSuccess is called only when errorCode is "1".
     */
    @Override
    public void commentMessage(String bookfriendid, String comment) {
        HashMap<String,String> map = new HashMap<>();
        map.put("userid", ReaderApplication.getInstance().user.id);
        map.put("bookfriendid", bookfriendid);
        map.put("comment", comment);
        addSubscription(ApiClient.submitComment(map)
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
                        // hideLoading is repeated here because onCompleted is skipped when the
                        // request errors, and the loading shown in doOnSubscribe would otherwise
                        // stay up.
                        view.hideLoading();
                        Logger.d(e.toString());
                        view.showMessage("评论失败,请检查您的网络");
                    }

                    public void handleResponse(MCommonResp response) {
                        if("1".equals(response.errorCode)){
                            view.onCommentSuccess();
                        }else{
                            view.showMessage(response.errorMsg);
                        }
                    }
                }));
    }
}
