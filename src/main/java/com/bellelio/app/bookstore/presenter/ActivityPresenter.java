/*
 * Loads the discover screen's activity list for the signed-in user one page at a time and passes
 * each page to the view. The page counter lives across calls: a fresh load resets it to 1, a
 * load-more raises it before the request is built, and a failed load-more lowers it again so the
 * same page is asked for next time. The parameter map is sent as JSON, and the subscription is
 * registered with addSubscription.
 */
package com.bellelio.app.bookstore.presenter;

import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.bean.ActivityBean;
import com.bellelio.app.bookstore.contract.DiscoverContract;
import com.bellelio.app.bookstore.http.response.CommonResp;
import com.bellelio.app.bookstore.http.service.ApiClient;
import com.bellelio.app.bookstore.utils.GsonHelper;
import com.bellelio.app.bookstore.utils.RequestParams;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityPresenter extends BasePresenter<DiscoverContract.ActivityView> implements DiscoverContract.ActivityPresenterApi {
    /**
     * The 1-based page number of the last request, sent as currentPage with a fixed pageSize of
     * 10.
     */
    private int page = 1;

    @Override
    public void loadActivities(final boolean loadMore) {
        // Example: two load-mores after a fresh load leave page at 3, and the next fresh load sets
        // it back to 1.
        if (loadMore) {
            page++;
        } else {
            page = 1;
        }
        HashMap<String, String> params = RequestParams.buildBaseParams("userId", ReaderApplication.getInstance().user.userId);
        params.put("accId", ReaderApplication.getInstance().user.accId);
        params.put("orgId", ReaderApplication.getInstance().user.orgId);
        params.put("currentPage", String.valueOf(page));
        params.put("pageSize", "10");
        addSubscription(ApiClient.fetchActivities(GsonHelper.mapToJson(params))
                .observeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber() {
                    @Override
                    public void onCompleted() {
                        view.showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Takes back the increment so a retry asks for the same page; a failed
                        // first-page load leaves page at 1.
                        if (loadMore) {
                            page--;
                        }
                        view.showError();
                        Logger.d(e.toString());
                    }

                    @Override
                    public void onNext(Object o) {
                        handleActivities((CommonResp<ArrayList<ActivityBean>>) o);
                    }

                    private void handleActivities(CommonResp<ArrayList<ActivityBean>> response) {
                        // A null response stops here without calling the view, but onCompleted
                        // still calls showContent afterwards.
                        if (response == null) {
                            return;
                        }
                        ArrayList<ActivityBean> activities = response.data;
                        // The data goes through unchanged and may be null. loadMore is passed on
                        // so the view can tell a first page from a later one.
                        view.showActivities(activities, loadMore);
                    }
                }));
    }
}
