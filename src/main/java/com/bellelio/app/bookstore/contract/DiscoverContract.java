/*
 * Declares the discover screen's themed activities, loaded page by page and shown with a flag
 * saying whether the page is an extra one.
 */
package com.bellelio.app.bookstore.contract;

import com.bellelio.app.bookstore.base.MvpContract;
import com.bellelio.app.bookstore.bean.ActivityBean;

import java.util.ArrayList;

/**
 * 发现：专题活动
 */
public interface DiscoverContract {

    interface ActivityView extends MvpContract.LoadView {

        void showActivities(ArrayList<ActivityBean> activities, boolean isLoadMore);

        void showContent();

        void showError();
    }

    interface ActivityPresenterApi {

        void loadActivities(boolean loadMore);
    }
}
