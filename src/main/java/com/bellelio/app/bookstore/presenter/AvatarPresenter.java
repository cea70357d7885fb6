/*
 * Uploads a new user portrait and then reloads the user's profile, so the locally stored name and
 * portrait address match what the server holds. uploadAvatar sends the file for the current
 * application user and shows the view's loading state for the whole request. On an errorCode of
 * "1" it starts loadUserAvatar and then tells the view the upload succeeded. loadUserAvatar can
 * also be called on its own; on success it writes the username and a full portrait address through
 * UserUtils and asks the view to refresh. Both requests are registered with addSubscription and
 * report failures through view.showMessage.
 */
package com.bellelio.app.bookstore.presenter;

import android.content.Context;

import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.contract.PortraitContract;
import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.bean.UserBean;
import com.bellelio.app.bookstore.http.response.MCommonResp;
import com.bellelio.app.bookstore.http.service.ApiClient;
import com.bellelio.app.bookstore.utils.UserUtils;
import com.orhanobut.logger.Logger;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.functions.Action0;

/**
 * 用户头像 presenter
 */

public class AvatarPresenter extends BasePresenter<PortraitContract.PortraitView>
        implements PortraitContract.Presenter {

    /**
     * Used only for the UserUtils writes in loadUserAvatar.
     */
    private Context context;

    public AvatarPresenter(Context context) {
        this.context = context;
    }

    public void uploadAvatar(String filePath) {
        File file = new File(filePath);
        // The file is the whole request body, with a multipart/form-data media type; the path is
        // not checked before the request is built.
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        addSubscription(ApiClient.uploadAvatar(ReaderApplication.getInstance().user.id, "", body)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs when the subscription starts, so loading is visible for the whole
                        // request; onCompleted or onError hides it again.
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
                        Logger.d(e.toString());
                        view.hideLoading();
                        view.showMessage("\u4e0a\u4f20\u5934\u50cf\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc");
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((MCommonResp)o);
                    }

                    public void handleResponse(MCommonResp resp) {
                        if ("1".equals(resp.errorCode)) {
                            // A successful upload starts a fresh profile fetch, so the stored
                            // portrait address is rebuilt from the server's answer rather than
                            // from the local file path.
                            loadUserAvatar();
                            view.onUploadSuccess("");
                        } else {
                            // Loading is not hidden in this branch; onCompleted does that after
                            // this onNext.
                            view.showMessage("\u4e0a\u4f20\u5934\u50cf\u5931\u8d25");
                        }
                    }
                }));
    }

    @Override
    public void loadUserAvatar() {
        addSubscription(ApiClient.fetchUserProfile(ReaderApplication.getInstance().user.id)
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.toString());
                        view.showMessage("\u83b7\u53d6\u7528\u6237\u5934\u50cf\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc");
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((MCommonResp<UserBean>)o);
                    }

                    public void handleResponse(MCommonResp<UserBean> resp) {
                        // A success code with no date is handled like a failure, so the server's
                        // errorMsg is shown and nothing is saved.
                        if ("1".equals(resp.errorCode) && resp.date != null) {
                            UserUtils.saveUsername(context, resp.date.username);
                            // The stored portrait is the base returned by ApiClient.serverUrl with
                            // the server's userPortrait appended; for example, a userPortrait of
                            // "a.png" gives that base followed by "a.png".
                            UserUtils.saveUserPortrait(context, ApiClient.serverUrl("http://files.example:8082/file/") + resp.date.userPortrait);
                            view.refreshUserInfo();
                        } else {
                            view.showMessage(resp.errorMsg);
                        }
                    }
                }));
    }
}
