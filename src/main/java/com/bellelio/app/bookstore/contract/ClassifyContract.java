package com.bellelio.app.bookstore.contract;

import com.bellelio.app.bookstore.base.MvpContract;
import com.bellelio.app.bookstore.bean.MediaBean;

import java.util.ArrayList;

/**
 * 分类下内容（分页）
 */
public interface ClassifyContract {

    interface PeriodicalMediaView extends MvpContract.LoadView {

        void showMediaList(ArrayList<MediaBean> mediaBeans, boolean isLoadMore);

        // Fragments show these states through BaseFragment. The activity has no load-state layout,
        // so there they show nothing.
        default void showContent() {
        }

        default void showError() {
        }
    }

    interface PeriodicalMediaPresenterApi {

        void loadMedia(boolean isLoadMore);

        void loadColumnMedia(boolean isLoadMore);
    }
}
