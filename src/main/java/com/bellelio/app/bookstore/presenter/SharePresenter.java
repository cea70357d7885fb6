/*
 * Loads, page by page, the shared resources of one resource type for the user's organisation, and
 * forwards items by email. The constructor fixes the resource type for the presenter, and every
 * list request sends it. page resets to 1 on a fresh load, rises for a load-more and is restored
 * after a failed load-more. forward shows progress when it subscribes and reports the outcome as a
 * message, with errorCode "1" counting as success.
 */
package com.bellelio.app.bookstore.presenter;

import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.bean.SharedBean;
import com.bellelio.app.bookstore.contract.SharedContract;
import com.bellelio.app.bookstore.http.response.CommonResp;
import com.bellelio.app.bookstore.http.response.MCommonResp;
import com.bellelio.app.bookstore.http.service.ApiClient;
import com.bellelio.app.bookstore.utils.GsonHelper;
import com.bellelio.app.bookstore.utils.RequestParams;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import rx.functions.Action0;

public class SharePresenter extends BasePresenter<SharedContract.ShareView> implements SharedContract.SharePresenterApi {
    /**
     * The 1-based page number, sent as currentPage with a pageSize of 10.
     */
    private int page = 1;
    /**
     * Set once in the constructor and sent as the resType parameter of every list request.
     */
    private String resType;

    public SharePresenter(String resType) {
        this.resType = resType;
    }

    @Override
    public void loadShares(final boolean loadMore) {
        if (!loadMore) {
            page = 1;
        } else {
            page++;
        }
        // Only orgId identifies the caller here; no user id is added.
        HashMap<String, String> params = RequestParams.buildBaseParams("orgId", ReaderApplication.getInstance().user.orgId);
        params.put("resType", resType);
        params.put("currentPage", String.valueOf(page));
        params.put("pageSize", "10");
        addSubscription(ApiClient.fetchShared(GsonHelper.mapToJson(params))
                .subscribe(new rx.Subscriber() {
                    @Override
                    public void onCompleted() {
                        // showContent runs after onNext even when handleShares dropped the
                        // response.
                        view.showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadMore) {
                            // Puts the page back so the failed page is requested again on the next
                            // load-more.
                            page--;
                        }
                        view.showError();
                        Logger.d(e.toString());
                    }

                    @Override
                    public void onNext(Object o) {
                        handleShares((CommonResp<ArrayList<SharedBean>>) o);
                    }

                    private void handleShares(CommonResp<ArrayList<SharedBean>> response) {
                        // Only state "S" reaches showSharedList. A null response or any other state is
                        // dropped without a message.
                        if (response != null && "S".equals(response.state)) {
                            view.showSharedList(response.data, loadMore);
                        }
                    }
                }));
    }

    @Override
    public void forward(HashMap<String, String> params) {
        // params go to sendEmail exactly as the caller built them; nothing is added here.
        addSubscription(ApiClient.sendEmail(params)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Progress stays visible until onCompleted or onError hides it.
                        view.showProgress();
                    }
                })
                .subscribe(new rx.Subscriber() {
                    @Override
                    public void onCompleted() {
                        view.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideProgress();
                        Logger.d(e.toString());
                        view.showMessage("转发失败，请检查您的网络");
                    }

                    @Override
                    public void onNext(Object o) {
                        handleForward((MCommonResp) o);
                    }

                    private void handleForward(MCommonResp response) {
                        // errorCode "1" shows a fixed success message. Any other code shows the
                        // server's errorMsg.
                        if ("1".equals(response.errorCode)) {
                            view.showMessage("转发成功");
                        } else {
                            view.showMessage(response.errorMsg);
                        }
                    }
                }));
    }
}
