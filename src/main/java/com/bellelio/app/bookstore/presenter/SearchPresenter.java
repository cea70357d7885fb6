/*
 * Runs paged keyword searches for the signed-in user and keeps a local search history. The page
 * counter resets to 1 for a new search, rises for a load-more and drops back if that load-more
 * fails. History goes through a SearchDbManager that the constructor creates and initialises.
 * Reads run on the calling thread, while inserts and clears each run on a new thread and do not
 * call back to the view.
 */
package com.bellelio.app.bookstore.presenter;

import android.content.Context;

import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.base.SearchDbManager;
import com.bellelio.app.bookstore.bean.MediaBean;
import com.bellelio.app.bookstore.bean.SearchBean;
import com.bellelio.app.bookstore.contract.SearchContract;
import com.bellelio.app.bookstore.http.response.CommonResp;
import com.bellelio.app.bookstore.http.service.ApiClient;
import com.bellelio.app.bookstore.utils.GsonHelper;
import com.bellelio.app.bookstore.utils.RequestParams;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import rx.functions.Action0;

public class SearchPresenter extends BasePresenter<SearchContract.SearchView> implements SearchContract.Presenter {
    /**
     * The 1-based page number, sent as currentPage with a pageSize of 15.
     */
    private int page = 1;
    /**
     * Owned by this presenter and initialised with the constructor's context before any history
     * call.
     */
    private SearchDbManager historyStore;

    public SearchPresenter(Context context) {
        historyStore = new SearchDbManager();
        historyStore.init(context);
    }

    @Override
    public void search(final String resKind, String keyWord, final boolean loadMore) {
        if (loadMore) {
            page++;
        } else {
            page = 1;
        }
        HashMap<String, String> params = RequestParams.buildTerminalParams();
        params.put("userId", ReaderApplication.getInstance().user.userId);
        params.put("accId", ReaderApplication.getInstance().user.accId);
        params.put("orgId", ReaderApplication.getInstance().user.orgId);
        // keyWord and resKind are sent as given. resKind is also passed back to the view with the
        // results so the view knows which kind they belong to.
        params.put("keyWord", keyWord);
        params.put("resKind", resKind);
        params.put("currentPage", String.valueOf(page));
        params.put("pageSize", "15");
        addSubscription(ApiClient.search(GsonHelper.mapToJson(params))
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Progress appears only for a new search, not while paging.
                        if (!loadMore) {
                            view.showProgress();
                        }
                    }
                })
                .subscribe(new rx.Subscriber() {
                    @Override
                    public void onCompleted() {
                        view.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Restores the page so the next load-more asks for the failed page again.
                        if (loadMore) {
                            page--;
                        }
                        view.hideProgress();
                        Logger.d(e.toString());
                        view.showMessage("搜索失败，请检查您的网络");
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((CommonResp<ArrayList<MediaBean>>) o);
                    }

                    private void handleResult(CommonResp<ArrayList<MediaBean>> response) {
                        if ("S".equals(response.state)) {
                            view.showSearchResult(resKind, response.data, loadMore);
                        } else {
                            // A non-"S" state still calls showSearchResult, with null data and the same
                            // resKind and loadMore.
                            view.showSearchResult(resKind, null, loadMore);
                        }
                    }
                }));
    }

    @Override
    public void loadHistory() {
        // Runs on the caller's thread and passes the current user's recent searches straight to
        // the view.
        view.showHistory(historyStore.getRecentSearches(ReaderApplication.getInstance().user.userId));
    }

    @Override
    public void saveHistory(final SearchBean bean) {
        // Starts a new thread for each call. The view is not told when the insert finishes, and
        // the insert is not ordered with a later loadHistory.
        new Thread(new Runnable() {
            @Override
            public void run() {
                historyStore.insert(bean);
            }
        }).start();
    }

    @Override
    public void clearHistory() {
        // Calls clearAll on a new thread without updating the view.
        new Thread(new Runnable() {
            @Override
            public void run() {
                historyStore.clearAll();
            }
        }).start();
    }
}
