/*
 * Declares the favourites screen: paged loading of collections, removing one by id, and callbacks
 * for the list, success of a removal, messages and load state.
 */
package com.bellelio.app.bookstore.contract;

import com.bellelio.app.bookstore.base.MvpContract;
import com.bellelio.app.bookstore.bean.CollectionBean;

import java.util.ArrayList;

/**
 * 我的收藏：列表与移除
 */
public interface CollectionContract {

    interface CollectionView extends MvpContract.LoadView {

        void showCollections(ArrayList<CollectionBean> collections, boolean isLoadMore);

        void showMessage(String message);

        void onRemoveSuccess();

        void showLoading();

        void hideLoading();

        void showContent();

        void showError();
    }

    interface CollectionPresenterApi {

        void loadCollections(boolean isLoadMore);

        /**
         * The view hears of a removal only through onRemoveSuccess, which carries no id; failures
         * go through showMessage.
         */
        void removeCollection(String id);
    }
}
