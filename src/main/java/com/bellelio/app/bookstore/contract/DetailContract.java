package com.bellelio.app.bookstore.contract;

import com.bellelio.app.bookstore.base.MvpContract;
import com.bellelio.app.bookstore.bean.BookInfoBean;
import com.bellelio.app.bookstore.bean.MediaBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A column's paged media list with the favourite state of its source (periodical detail, video
 * category).
 */
public interface DetailContract {

    interface ColumnViewContract extends MvpContract.LoadView {

        void showMediaList(ArrayList<MediaBean> list, boolean isLoadMore);

        void showBookInfo(BookInfoBean bookInfoBean);

        void onCollectionAdded(int collectionId);

        void onCollectionRemoved();

        void showMessage(String message);

        void showLoading();

        void hideLoading();

        // These screens have no load-state layout, so the end and failure of a load show nothing.
        default void showContent() {
        }

        default void showError() {
        }
    }

    interface ColumnPresenterContract {

        void loadColumn(MediaBean column, boolean loadMore);

        void checkFavorite(String columnType, String fileId);

        void addFavorite(HashMap<String, String> parameters);

        void removeFavorite(String collectionId);
    }
}
