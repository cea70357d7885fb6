/*
 * Sends a new nickname for the current user and, once the server accepts it, stores that nickname
 * locally and tells the view. updateNickname shows loading when the request subscribes and hides
 * it on completion or error. It reports network failures and server rejections through
 * showMessage.
 */
package com.bellelio.app.bookstore.presenter;

import android.content.Context;

import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.contract.NicknameContract;
import com.bellelio.app.bookstore.http.response.MCommonResp;
import com.bellelio.app.bookstore.http.service.ApiClient;
import com.bellelio.app.bookstore.utils.UserUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

import rx.Subscriber;
import rx.functions.Action0;

/**
 * 昵称 presenter
 */

public class NicknamePresenter extends BasePresenter<NicknameContract.NicknameView>
        implements NicknameContract.Presenter {

    /**
     * Used only to save the accepted nickname through UserUtils.
     */
    private Context context;

    public NicknamePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void updateNickname(final String nickname) {
        // The request always sends an empty userportrait along with the new name and the
        // application user's id.
        HashMap<String, String> map = new HashMap<>();
        map.put("username", nickname);
        map.put("userportrait", "");
        map.put("userid", ReaderApplication.getInstance().user.id);
        addSubscription(ApiClient.updateUserInfo(map)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Shown at subscription so the whole request is covered; onCompleted or
                        // onError hides it.
                        view.showLoading();
                    }
                })
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        Logger.d(e.toString());
                        view.showMessage("\u4fee\u6539\u6635\u79f0\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc");
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((MCommonResp)o);
                    }

                    public void handleResponse(MCommonResp resp) {
                        if ("1".equals(resp.errorCode)) {
                            // The saved name is the one the caller passed, not a value read back
                            // from the server, because only errorCode is checked in the response.
                            UserUtils.saveUsername(context, nickname);
                            view.onModifySuccess();
                        } else {
                            // On rejection nothing is stored, and loading is still hidden
                            // afterwards by onCompleted.
                            view.showMessage(resp.errorMsg);
                        }
                    }
                }));
    }

}
