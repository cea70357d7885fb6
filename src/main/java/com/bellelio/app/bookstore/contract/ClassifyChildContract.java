/*
 * Declares the second level of a category: the view asks for the media of a column, given its type
 * and id, and receives them as a list with loading shown around the request.
 */
package com.bellelio.app.bookstore.contract;

import com.bellelio.app.bookstore.base.MvpContract;
import com.bellelio.app.bookstore.bean.MediaBean;

import java.util.ArrayList;

/**
 * 分类二层：分类列表
 */
public interface ClassifyChildContract {

    interface IMediaView extends MvpContract.LoadView {

        void onMediaLoaded(ArrayList<MediaBean> list);

        void showLoading();

        void hideLoading();
    }

    interface IMediaPresenter {

        void loadMedia(String columnType, String columnId);
    }
}
