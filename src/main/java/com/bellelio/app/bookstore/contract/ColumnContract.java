/*
 * Groups three view and presenter pairings. MediaListView with Presenter covers the study page's
 * column menu and its media. ColumnPresenterApi declares a single column load. IColumnView with
 * IColumnPresenter covers a plain column list.
 */
package com.bellelio.app.bookstore.contract;

import com.bellelio.app.bookstore.base.MvpContract;
import com.bellelio.app.bookstore.bean.ColumnBean;
import com.bellelio.app.bookstore.bean.MediaBean;

import java.util.ArrayList;

/**
 * 学习：栏目菜单与栏目内容；首页栏目
 */
public interface ColumnContract {

    interface MediaListView extends MvpContract.LoadView {

        void showMenuList(ArrayList<ColumnBean> list);

        void showContentList(ArrayList<MediaBean> list, boolean isLoadMore);

        void showContent();

        void showError();

        void showNone();
    }

    interface Presenter {

        void loadColumnMenu();

        /**
         * loadMediaList needs both the column id and its type, while loadPagedMediaList needs only
         * the id. Both report through showContentList with the loadMore flag.
         */
        void loadMediaList(String columnId, String columnType, boolean loadMore);

        void loadPagedMediaList(String columnId, boolean loadMore);
    }

    interface ColumnPresenterApi {

        void loadColumn();
    }

    interface IColumnView extends MvpContract.LoadView {

        void showColumns(ArrayList<ColumnBean> columns);

        void showContent();

        void showError();
    }

    interface IColumnPresenter {

        void loadColumns();
    }
}
