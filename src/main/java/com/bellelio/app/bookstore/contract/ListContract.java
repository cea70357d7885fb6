package com.bellelio.app.bookstore.contract;

import com.bellelio.app.bookstore.base.MvpContract;
import com.bellelio.app.bookstore.bean.MediaBean;

import java.util.ArrayList;

/**
 * The issues of one periodical or newspaper.
 */
public interface ListContract {

    interface PeriodicalViewContract extends MvpContract.LoadView {

        void showMediaList(ArrayList<MediaBean> list, boolean isLoadMore);

        // The screen has no load-state layout, so these states show nothing.
        default void showContent() {
        }

        default void showError() {
        }

        default void showNone() {
        }
    }

    interface PeriodicalPresenterContract {

        void loadPeriodicals(MediaBean column, boolean loadMore);
    }
}
