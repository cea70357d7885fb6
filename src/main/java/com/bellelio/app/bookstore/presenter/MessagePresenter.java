/*
 * Loads paged notification messages for the current user's account and organisation. The page
 * number is kept between calls, so a refresh starts again at page 1 and each load-more asks for
 * the next page of 10. The callType given at construction is sent with every request.
 */
package com.bellelio.app.bookstore.presenter;

import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.bean.MessageBean;
import com.bellelio.app.bookstore.contract.MessageContract;
import com.bellelio.app.bookstore.http.response.CommonResp;
import com.bellelio.app.bookstore.http.service.ApiClient;
import com.bellelio.app.bookstore.utils.GsonHelper;
import com.bellelio.app.bookstore.utils.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscriber;

/**
 * 消息通知
 */

public class MessagePresenter extends BasePresenter<MessageContract.MessageView> implements MessageContract.Presenter {

    /**
     * The page last requested. It is rolled back on a failed load-more so a retry asks for the
     * same page: with page 2 shown, load-more asks for 3, and an error returns it to 2.
     */
    private int currentPage = 1;
    private String callType;

    public MessagePresenter(String callType) {
        this.callType = callType;
    }

    @Override
    public void loadMessages(final boolean isLoadMore) {
        if (isLoadMore) {
            currentPage++;
        } else {
            currentPage = 1;
        }
        HashMap<String,String> params = RequestParams.buildTerminalParams();
        // Reads accId and orgId from the application's current user, so a user must already be set
        // before this runs.
        params.put("accId", ReaderApplication.getInstance().user.accId);
        params.put("orgId", ReaderApplication.getInstance().user.orgId);
        params.put("callType", callType);
        params.put("currentPage", String.valueOf(currentPage));
        params.put("pageSize", "10");
        addSubscription(
                ApiClient.fetchMessages(GsonHelper.mapToJson(params))
                        .subscribe(new Subscriber<CommonResp<ArrayList<MessageBean>>>() {
                            @Override
                            public void onCompleted() {
                                view.showContent();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A refresh leaves the page at 1 on error, so only a load-more
                                // needs undoing.
                                if (isLoadMore) {
                                    currentPage--;
                                }
                                view.showError();
                            }

                            @Override
                            public void onNext(CommonResp<ArrayList<MessageBean>> resp) {
                                if ("S".equals(resp.state)) {
                                    view.showMessages(resp.data, isLoadMore);
                                } else {
                                    view.showError(resp.msg);
                                    // A state other than "S" still calls showMessages, with null
                                    // and the same isLoadMore flag, after the error text.
                                    view.showMessages(null, isLoadMore);
                                }
                            }
                        }));
    }
}
