/*
 * Loads the ranking list for the current account, one page at a time. pageNo is shared across
 * calls. A refresh resets it to 1, and a load-more advances it before the request. A failed
 * load-more steps it back, so a retry asks for the same page again.
 */
package com.bellelio.app.bookstore.presenter;

import android.content.Context;

import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.bean.LogBean;
import com.bellelio.app.bookstore.contract.RankingContract;
import com.bellelio.app.bookstore.http.response.MCommonResp;
import com.bellelio.app.bookstore.http.service.ApiClient;
import com.bellelio.app.bookstore.utils.UserUtils;
import com.orhanobut.logger.Logger;

import rx.Subscriber;

/**
 * 排行榜（分页，每页10条）
 */
public class RankingPresenter extends BasePresenter<RankingContract.RankingView> implements RankingContract.Presenter {

    private Context context;
    /**
     * Starts at page 1. For example, a refresh followed by two load-mores requests pages 1, 2 and
     * 3.
     */
    private int pageNo = 1;

    public RankingPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void loadPage(final boolean isLoadMore) {
        if (isLoadMore) {
            pageNo++;
        } else {
            pageNo = 1;
        }
        // The page number is sent as a string, together with the account id.
        addSubscription(ApiClient.fetchRankings(UserUtils.getAccId(context), String.valueOf(pageNo))
                .subscribe(new Subscriber<MCommonResp<LogBean>>() {
                    @Override
                    public void onCompleted() {
                        // showContent follows onNext even when the reply carried an error code.
                        view.showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isLoadMore) {
                            pageNo--;
                        }
                        view.onLoadError("获取排行榜失败，请检查您的网络");
                        Logger.d(e.toString());
                    }

                    @Override
                    public void onNext(MCommonResp<LogBean> response) {
                        if ("1".equals(response.errorCode)) {
                            // On success response.date must be non-null, because its list is read
                            // directly.
                            view.showLogList(response.date.list, isLoadMore);
                        } else {
                            view.onLoadError(response.errorMsg);
                        }
                    }
                }));
    }
}
