/*
 * Pairs a home column page with its presenter. One loadColumnMedia request comes back as banner
 * pictures and a media list, plus content, error or empty states.
 */
package com.bellelio.app.bookstore.contract;

import com.bellelio.app.bookstore.base.MvpContract;
import com.bellelio.app.bookstore.bean.AdvertBean;
import com.bellelio.app.bookstore.bean.MediaBean;

import java.util.ArrayList;

/**
 * 首页栏目页（图书栏目、其他栏目）
 */
public interface BookContract {

    interface ColumnView extends MvpContract.LoadView {

        void showBanner(ArrayList<AdvertBean.Picture> banners);

        void showMediaList(ArrayList<MediaBean> list);

        void showMessage(String message);

        void showContent();

        void showError();

        void showNone();
    }

    interface ColumnPresenterApi {

        void loadColumnMedia();
    }
}
