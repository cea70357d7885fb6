package com.bellelio.app.bookstore.contract;

import com.bellelio.app.bookstore.base.MvpContract;
import com.bellelio.app.bookstore.bean.LogBean;

import java.util.ArrayList;

/**
 * 排行榜
 */
public interface RankingContract {

    interface RankingView extends MvpContract.LoadView {

        void onLoadError(String error);

        void showLogList(ArrayList<LogBean> list, boolean isLoadMore);

        // The fragment shows these states through BaseFragment. The hosting activity has no
        // load-state layout, so there they show nothing.
        default void showContent() {
        }

        default void showError() {
        }
    }

    interface Presenter {

        void loadPage(boolean isLoadMore);
    }
}
