package com.bellelio.app.bookstore.contract;

import com.bellelio.app.bookstore.base.MvpContract;

/**
 * Reading a periodical, newspaper or outer video: the page address from the content API and the
 * reading reports.
 */
public interface PeriodicalContract {

    interface PeriodicalView extends MvpContract.LoadView {

        void loadUrl(String url);

        void showMessage(String message);

        void showProgress();

        void hideProgress();
    }

    interface ReadPagePresenterContract {

        void loadReadPageUrl(String pagePath);

        void reportReading(String resName, String recordType, String description);
    }
}
