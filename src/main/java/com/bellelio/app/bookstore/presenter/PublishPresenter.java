/*
 * Posts a circle message, with optional book details, and reports the outcome to the view. publish
 * builds the parameter map and shows loading once the request is subscribed. Loading is hidden
 * when the stream completes or fails. A reply with errorCode "1" counts as success, and any other
 * reply shows its errorMsg.
 */
package com.bellelio.app.bookstore.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.bean.BookBean;
import com.bellelio.app.bookstore.contract.PublishDynamicContract;
import com.bellelio.app.bookstore.http.response.MCommonResp;
import com.bellelio.app.bookstore.http.service.ApiClient;
import com.bellelio.app.bookstore.utils.UserUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

import rx.Subscriber;
import rx.functions.Action0;

/**
 * 发布书友圈动态，可附带一本书
 */
public class PublishPresenter extends BasePresenter<PublishDynamicContract.PublishView> implements PublishDynamicContract.PublishPresenterApi {
    private Context context;

    public PublishPresenter(Context context) {
        this.context = context;
    }

    /**
     * The post goes to the same circle ("type", the account id) that the circle list reads. The
     * book fields are sent only when a book is attached.
     */
    @Override
    public void publish(BookBean book, String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", ReaderApplication.getInstance().user.id);
        params.put("type", UserUtils.getAccId(context));
        // The content is sent as given, with no check for empty or null text.
        params.put("describ", content);
        if (book != null) {
            // Each book field falls back to an alternative when the first is empty. For example, a
            // book with an empty fileId and bookId "42" sends fileId "42".
            params.put("fileId", TextUtils.isEmpty(book.fileId) ? book.bookId : book.fileId);
            params.put("bookName", TextUtils.isEmpty(book.title) ? book.name : book.title);
            params.put("bookDescribe", TextUtils.isEmpty(book.description) ? book.bookIntroduction : book.description);
            // cover and author have no fallback, so they are sent as they are, even when null.
            params.put("cover", book.cover);
            params.put("author", book.author);
        }
        addSubscription(ApiClient.publishCircleMessage(params)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // doOnSubscribe runs when the subscription starts, so loading shows before
                        // the request goes out.
                        view.showLoading();
                    }
                })
                .subscribe(new Subscriber<MCommonResp>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted follows onNext, so loading is hidden after the success or
                        // error callback.
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error skips onCompleted, so loading must also be hidden here.
                        view.hideLoading();
                        Logger.d(e.toString());
                        view.showError("发布失败，请检查您的网络");
                    }

                    @Override
                    public void onNext(MCommonResp data) {
                        if ("1".equals(data.errorCode)) {
                            view.onPublishSuccess();
                        } else {
                            view.showError(data.errorMsg);
                        }
                    }
                }));
    }
}
