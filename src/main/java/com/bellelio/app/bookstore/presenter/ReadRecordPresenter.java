/*
 * Fetches the user's reading records page by page and passes each page to the view together with
 * the load-more flag. The only state is the page number. onError undoes a load-more's increment,
 * so a retry asks for the same page. A reply with an errorCode other than "1" keeps the advanced
 * page and shows the server message.
 */
package com.bellelio.app.bookstore.presenter;

import android.content.Context;

import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.bean.LogBean;
import com.bellelio.app.bookstore.contract.ReadingLogContract;
import com.bellelio.app.bookstore.http.response.MCommonResp;
import com.bellelio.app.bookstore.http.service.ApiClient;
import com.bellelio.app.bookstore.utils.UserUtils;
import com.orhanobut.logger.Logger;

import rx.Subscriber;

/** 获取阅读记录的实现类 */
public class ReadRecordPresenter extends BasePresenter<ReadingLogContract.ReadRecordView> implements ReadingLogContract.Presenter {
    private Context context;
    /**
     * Page index starts at 1. A refresh resets it to 1, and load-more increments it before the
     * request is sent.
     */
    private int pageNumber = 1;

    public ReadRecordPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void loadPage(final boolean more) {
        if (more) {
            // For example, two load-mores after a refresh request page 3.
            pageNumber += 1;
        } else {
            pageNumber = 1;
        }

        // The account id goes in the edition field, as when the records are reported.
        addSubscription(ApiClient.fetchReadRecords(ReaderApplication.getInstance().user.id, String.valueOf(pageNumber), UserUtils.getAccId(context))
                .subscribe(new Subscriber<MCommonResp<LogBean>>() {
                    @Override
                    public void onNext(MCommonResp<LogBean> response) {
                        // Only errorCode "1" counts as success. date must then be non-null,
                        // because its list is read directly.
                        if ("1".equals(response.errorCode)) {
                            view.showLogList(response.date.list, more);
                        } else {
                            view.showMessage(response.errorMsg);
                        }
                    }

                    // Nothing is done on completion. The view changes only through showLogList and
                    // showMessage.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (more) {
                            // The step back applies only to a load-more, since a refresh is
                            // already on page 1.
                            pageNumber--;
                        }
                        Logger.d(e.toString());
                        view.showMessage("获取阅读记录失败，请检查您的网络");
                    }
                }));
    }
}
