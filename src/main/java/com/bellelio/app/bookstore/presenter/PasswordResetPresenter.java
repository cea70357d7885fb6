/*
 * Sends a password reset request built from the caller's map, serialised to JSON as it stands, and
 * reports the outcome to the view. The loading indicator is shown when the request is subscribed
 * and hidden on completion or on error. A success state calls onResetSuccess, and any other state
 * shows the server's message.
 */
package com.bellelio.app.bookstore.presenter;

import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.contract.PasswordResetContract;
import com.bellelio.app.bookstore.http.response.CommonResp;
import com.bellelio.app.bookstore.http.service.ApiClient;
import com.bellelio.app.bookstore.utils.GsonHelper;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

import rx.Subscriber;
import rx.functions.Action0;

public class PasswordResetPresenter extends BasePresenter<PasswordResetContract.PasswordResetView> implements PasswordResetContract.Presenter {
    @Override
    public void resetPassword(HashMap<String, String> params) {
        addSubscription(ApiClient.updatePassword(GsonHelper.mapToJson(params))
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading();
                    }
                }).subscribe(new Subscriber<CommonResp>() {
                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        Logger.d(e.toString());
                        view.showMessage("重置密码失败，请检查您的网络");
                    }

                    @Override
                    public void onNext(CommonResp resp) {
                        // State "S" counts as success; on any other value the server's msg text is
                        // shown and the view is not told of success.
                        if ("S".equals(resp.state)) {
                            view.onResetSuccess();
                        } else {
                            view.showMessage(resp.msg);
                        }
                    }
                }));
    }
}
