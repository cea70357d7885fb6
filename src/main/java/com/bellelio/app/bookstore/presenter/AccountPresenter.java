/*
 * Drives the phone-verification and password-recovery screens by calling ApiClient through RxJava
 * and reporting results to the attached IAccountView. requestVerifyCode is a single request.
 * findPassword is a chain: once the user-id lookup returns a non-empty id, it starts resetPassword
 * from inside its onNext. The loading indicator shown when the lookup subscribes stays visible
 * across both requests. It is hidden by whichever step ends the chain: a failed lookup, or the
 * reset completing or failing.
 */
package com.bellelio.app.bookstore.presenter;

import android.text.TextUtils;

import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.contract.PasswordContract.IAccountPresenter;
import com.bellelio.app.bookstore.contract.PasswordContract.IAccountView;
import com.bellelio.app.bookstore.http.response.CommonResp;
import com.bellelio.app.bookstore.http.response.MCommonResp;
import com.bellelio.app.bookstore.http.service.ApiClient;
import com.bellelio.app.bookstore.utils.GsonHelper;
import com.bellelio.app.bookstore.utils.RequestParams;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

import rx.Subscriber;
import rx.functions.Action0;

public class AccountPresenter extends BasePresenter<IAccountView> implements IAccountPresenter {
    @Override
    public void requestVerifyCode(String phone) {
        // 请求验证码
        addSubscription(
                ApiClient.fetchMd5(phone, String.valueOf(System.currentTimeMillis()))
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                view.showLoading();
                            }
                        })
                        .subscribe(new Subscriber<MCommonResp<String>>() {
                            @Override
                            public void onCompleted() {
                                view.hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.hideLoading();
                                Logger.d(e.toString());
                                view.showError("获取验证码失败");
                            }

                            @Override
                            public void onNext(MCommonResp<String> data) {
                                handleVerifyCode(data);
                            }

                            private void handleVerifyCode(MCommonResp<String> data) {
                                // An errorCode of "1" is the success case and hands the response's
                                // args to the view; any other code shows the server's errorMsg.
                                if ("1".equals(data.errorCode)) {
                                    view.onVerCodeSent(data.args);
                                } else {
                                    view.showError(data.errorMsg);
                                }
                            }
                        })
        );


    }

    @Override
    public void findPassword(HashMap<String, String> params, final String newPassword) {
        // 找回密码，获取到用户id再重置密码
        addSubscription(ApiClient.fetchUserIdByPhone(GsonHelper.mapToJson(params))
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading();
                    }
                })
                .subscribe(new Subscriber<CommonResp<String>>() {
                    // Nothing is hidden here because onCompleted fires right after onNext has only
                    // started the reset request, so hiding the loading here would remove it while
                    // the reset is still pending.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        Logger.d(e.toString());
                        view.showError("找回密码失败，请检查您的网络");
                    }

                    @Override
                    public void onNext(CommonResp<String> data) {
                        handleFindPassword(data);
                    }

                    private void handleFindPassword(CommonResp<String> data) {
                        // Both isSuccess() and a non-empty user id are required; otherwise the
                        // chain ends here, so this branch must hide the loading itself.
                        if (data.isSuccess() && !TextUtils.isEmpty(data.data)) {
                            resetPassword(data.data, newPassword);
                        } else {
                            view.hideLoading();
                            view.showError(data.msg);
                        }
                    }
                }));
    }

    private void resetPassword(String userId, String newPassword) {
        // The reset body is the base params with userId plus the new password, serialized to JSON;
        // no loading is shown on subscribe because findPassword already showed it.
        HashMap<String, String> params = RequestParams.buildBaseParams("userId", userId);
        params.put("password", newPassword);
        // 重置密码
        addSubscription(ApiClient.updatePassword(GsonHelper.mapToJson(params))
                .subscribe(new Subscriber<CommonResp>() {
                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        Logger.d(e.toString());
                        view.showError("重置密码失败，请检查您的网络");
                    }

                    @Override
                    public void onNext(CommonResp data) {
                        handleResetPassword(data);
                    }

                    private void handleResetPassword(CommonResp data) {
                        // Here success is judged by state equal to "S", not by isSuccess() as in
                        // the lookup.
                        if ("S".equals(data.state)) {
                            view.onResetSuccess();
                        } else {
                            view.showError(data.msg);
                        }
                    }
                }));
    }
}
