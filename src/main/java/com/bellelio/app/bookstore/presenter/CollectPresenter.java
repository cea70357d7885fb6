/*
 * Handles the collect feature for any resource: querying whether it is collected, adding or
 * removing it, and reporting that it was read. Each method starts one ApiClient request through
 * addSubscription and passes the MCommonResp to a private handler that treats errorCode "1" as
 * success and reads the payload from date. Failures of user actions show a network message, while
 * read-report failures are only logged. The context is used only to read the account id.
 */
package com.bellelio.app.bookstore.presenter;

import android.content.Context;

import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.bean.BookInfoBean;
import com.bellelio.app.bookstore.contract.collect.CollectContract;
import com.bellelio.app.bookstore.contract.ArticleContract.CollectView;
import com.bellelio.app.bookstore.http.response.MCommonResp;
import com.bellelio.app.bookstore.http.service.ApiClient;
import com.bellelio.app.bookstore.utils.UserUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

/**
 * 收藏
 */
public class CollectPresenter extends BasePresenter<CollectView> implements CollectContract {

    /**
     * Read only by queryCollectState, for the account id sent as "edition".
     */
    private Context context;

    public CollectPresenter(Context context) {
        this.context = context;
    }

    /**
     * 查询资源是否已被收藏
     * @param columnType  栏目类型
     * @param fileId      资源ID
     */
    @Override
    public void queryCollectState(String columnType, String fileId) {
        // Queries the same endpoint as BookDetailPresenter.loadShelfState, but with type "0" and
        // the caller's columnType.
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("columnType", columnType);
        parameters.put("fileid", fileId);
        parameters.put("type", "0");
        parameters.put("edition", UserUtils.getAccId(context));
        parameters.put("userid", ReaderApplication.getInstance().user.id);
        // No loading indicator is shown for this query; only onNext or onError reach the view.
        addSubscription(ApiClient.fetchBookInfo(parameters)
                .subscribe(new rx.Subscriber<MCommonResp<BookInfoBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.toString());
                        view.showMessage("查询是否收藏失败，请检查您的网络");
                    }

                    @Override
                    public void onNext(MCommonResp<BookInfoBean> response) {
                        handleCollectQueryResp(response);
                    }
                })
        );
    }

    /**
     * 上报阅读文章记录
     */
    @Override
    public void reportReadingRecord(HashMap<String, String> parameters) {
        // The caller supplies the full map, which is passed through unchanged. Errors are logged
        // without telling the user.
        addSubscription(ApiClient.addReadRecord(parameters)
                .subscribe(new rx.Subscriber<MCommonResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.toString());
                    }

                    @Override
                    public void onNext(MCommonResp response) {
                        handleReportReadingResp(response);
                    }
                })
        );
    }

    /**
     * 添加资源讯到收藏
     */
    public void addCollect(HashMap<String, String> parameters) {
        // doOnSubscribe shows loading before the request starts; both onCompleted and onError hide
        // it, since exactly one of them ends the stream.
        addSubscription(ApiClient.addCollection(parameters)
                .doOnSubscribe(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        view.showLoading();
                    }
                })
                .subscribe(new rx.Subscriber<MCommonResp<Integer>>() {
                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        Logger.d(e.toString());
                        view.showMessage("添加收藏失败，请检查您的网络");
                    }

                    @Override
                    public void onNext(MCommonResp<Integer> response) {
                        handleAddCollectResp(response);
                    }
                })
        );
    }

    /**
     * 移除收藏
     */
    public void removeCollect(String fileId) {
        // Removal is keyed only by fileId, and success calls onCollectionRemoved with no payload.
        addSubscription(ApiClient.removeCollection(fileId)
                .doOnSubscribe(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        view.showLoading();
                    }
                })
                .subscribe(new rx.Subscriber<MCommonResp>() {
                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        Logger.d(e.toString());
                        view.showMessage("移除收藏失败，请检查您的网络");
                    }

                    @Override
                    public void onNext(MCommonResp response) {
                        handleRemoveCollectResp(response);
                    }
                })
        );
    }



    /**
     * On success the BookInfoBean in date goes to showBookInfo; otherwise the server's errorMsg is
     * shown.
     */
    private void handleCollectQueryResp(MCommonResp<BookInfoBean> response) {
        if ("1".equals(response.errorCode)) {
            view.showBookInfo(response.date);
        }else{
            view.showMessage(response.errorMsg);
        }
    }

    /**
     * Only success is logged; other error codes are ignored.
     */
    private void handleReportReadingResp(MCommonResp response) {
        if ("1".equals(response.errorCode)) {
            Logger.i("上报阅读文章成功");
        }
    }

    /**
     * 处理添加资源到收藏
     */
    private void handleAddCollectResp(MCommonResp<Integer> response) {
        if ("1".equals(response.errorCode)) {
            // date holds the Integer returned by the add call, passed on to the view.
            view.onCollectionAdded(response.date);
        } else {
            view.showMessage(response.errorMsg);
        }
    }

    /**
     * 处理移除收藏中资源
     */
    private void handleRemoveCollectResp(MCommonResp response) {
        if ("1".equals(response.errorCode)) {
            // Only errorCode "1" counts as success; any other code shows the server's message.
            view.onCollectionRemoved();
        } else {
            view.showMessage(response.errorMsg);
        }
    }

}
