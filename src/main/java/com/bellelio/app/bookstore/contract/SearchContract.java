/*
 * Declares search: the presenter searches by resource kind and keyword in pages, and loads, saves
 * and clears search history. The view shows results, history, progress and messages.
 */
package com.bellelio.app.bookstore.contract;

import com.bellelio.app.bookstore.base.MvpContract;
import com.bellelio.app.bookstore.bean.MediaBean;
import com.bellelio.app.bookstore.bean.SearchBean;

import java.util.ArrayList;

/**
 * 搜索
 */
public interface SearchContract {

    interface SearchView extends MvpContract.LoadView {

        /**
         * Results come with a type string as well as the paging flag, so the view can tell which
         * kind of result it is showing.
         */
        void showSearchResult(String type, ArrayList<MediaBean> resultData, boolean isLoadMore);

        void showHistory(ArrayList<SearchBean> historyData);

        void showProgress();

        void hideProgress();

        void showMessage(String msg);
    }

    interface Presenter {

        void search(String resKind, String keyWord, boolean loadMore);

        void loadHistory();

        void saveHistory(SearchBean bean);

        void clearHistory();
    }
}
