/*
 * Declares the reading history list, loaded page by page with a flag for extra pages, plus a
 * message callback.
 */
package com.bellelio.app.bookstore.contract;

import com.bellelio.app.bookstore.base.MvpContract;
import com.bellelio.app.bookstore.bean.LogBean;

import java.util.ArrayList;

/** 阅读记录 */
public interface ReadingLogContract {

    interface ReadRecordView extends MvpContract.LoadView {

        void showLogList(ArrayList<LogBean> beans, boolean more);

        void showMessage(String message);
    }

    interface Presenter {

        void loadPage(boolean more);
    }
}
