/*
 * Declares the home flow's contracts. HomeView takes one advert or a list of adverts. ColumnView
 * with ColumnPresenterApi loads the recommend page's banners and media.
 */
package com.bellelio.app.bookstore.contract;

import com.bellelio.app.bookstore.base.MvpContract;
import com.bellelio.app.bookstore.bean.AdvertBean;
import com.bellelio.app.bookstore.bean.MediaBean;

import java.util.ArrayList;

/**
 * 首页：启动页的广告与栏目（SplashPresenter），推荐页（HomePresenter）
 */
public interface HomeContract {

    /**
     * Declared on HomeContract itself, so any class implementing HomeContract must provide
     * loadHomeData.
     */
    void loadHomeData();

    interface HomeView extends MvpContract.LoadView {

        void showAdvert(AdvertBean advertBean);

        void showAdverts(ArrayList<AdvertBean> adverts);

        // The splash screen has no load-state layout, so these states show nothing.
        default void showContent() {
        }

        default void showError() {
        }
    }

    /**
     * ColumnView declares its own showError and has no showContent.
     */
    interface ColumnView extends MvpContract.LoadView {

        void showBanners(ArrayList<AdvertBean.Picture> bannerList);

        void showMediaList(ArrayList<MediaBean> mediaData);

        void showMessage(String msg);

        void showError();
    }

    interface ColumnPresenterApi {

        void loadHome();
    }
}
