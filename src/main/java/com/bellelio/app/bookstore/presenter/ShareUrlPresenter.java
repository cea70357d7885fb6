/*
 * Requests a share address through ApiClient.addPcCollection with the caller's parameters, shows
 * progress while the request runs, and passes the resulting address or an error text to the view.
 */
package com.bellelio.app.bookstore.presenter;

import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.contract.ShareUrlContract;
import com.bellelio.app.bookstore.http.response.MCommonResp;
import com.bellelio.app.bookstore.http.service.ApiClient;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

import rx.Subscriber;
import rx.functions.Action0;

/** 获取分享地址的实现类,用于presenter层从api上请求数据  */
public class ShareUrlPresenter extends BasePresenter<ShareUrlContract.ShareUrlView> implements ShareUrlContract.ShareUrlPresenterApi {

    @Override
    public void requestShareUrl(HashMap<String, String> map) {
        addSubscription(ApiClient.addPcCollection(map)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Shown when the request is subscribed. hideProgress runs on completion
                        // and again on error, because onCompleted does not follow onError.
                        view.showProgress();
                    }
                })
                .subscribe(new Subscriber<MCommonResp<String>>() {
                    @Override
                    public void onCompleted() {
                        view.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideProgress();
                        Logger.d(e.toString());
                        view.requestFail("获取分享地址失败，请检查您的网路");
                    }

                    @Override
                    public void onNext(MCommonResp<String> mCommonResp) {
                        handleResponse(mCommonResp);
                    }

                    public void handleResponse(MCommonResp<String> response) {
                        // On errorCode "1", the reply's date string is appended to the base
                        // address returned by ApiClient.serverUrl. Any other code sends errorMsg
                        // to requestFail, the same callback a network error uses.
                        if("1".equals(response.errorCode)){
                            view.showShareUrl(ApiClient.serverUrl("http://files.example:8082/file/")+response.date);
                        }else{
                            view.requestFail(response.errorMsg);
                        }
                    }

                }));
    }
}
