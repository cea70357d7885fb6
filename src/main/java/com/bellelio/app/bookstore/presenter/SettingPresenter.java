/*
 * Backs the settings screen: avatar upload and refresh, version text, cache size and clearing, and
 * an update check. A successful upload chains into loadAvatar, so the loading indicator shown for
 * the upload stays up until the profile fetch ends. That fetch stores the new username and
 * portrait through UserUtils and passes the portrait to the view. The network replies are
 * MCommonResp objects, where errorCode "1" means success and the payload sits in the date field.
 * clearCache works on a new thread and returns to the UI through runOnUiThread, which needs the
 * context to be a SettingActivity.
 */
package com.bellelio.app.bookstore.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.bean.UserBean;
import com.bellelio.app.bookstore.bean.VersionItem;
import com.bellelio.app.bookstore.contract.SettingContract;
import com.bellelio.app.bookstore.http.response.MCommonResp;
import com.bellelio.app.bookstore.http.service.ApiClient;
import com.bellelio.app.bookstore.ui.setting.SettingActivity;
import com.bellelio.app.bookstore.utils.FileUtils;
import com.bellelio.app.bookstore.utils.UserUtils;
import com.orhanobut.logger.Logger;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.functions.Action0;

public class SettingPresenter extends BasePresenter<SettingContract.SettingView> implements SettingContract.Presenter {
    /**
     * Used for package info, cache files and user preferences, and in clearCache as the activity
     * for UI-thread callbacks.
     */
    private Context context;

    public SettingPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void uploadAvatar(String path) {
        File file = new File(path);
        // The whole file becomes the request body, with media type multipart/form-data.
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        addSubscription(ApiClient.uploadAvatar(ReaderApplication.getInstance().user.id, "", fileBody)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading();
                    }
                })
                .subscribe(new rx.Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.toString());
                        view.hideLoading();
                        view.showMessage("上传头像失败，请检查您的网络");
                    }

                    @Override
                    public void onNext(Object o) {
                        handleUploadResult((MCommonResp) o);
                    }

                    private void handleUploadResult(MCommonResp response) {
                        // Success does not hide the indicator here; the callbacks in loadAvatar do
                        // that.
                        if ("1".equals(response.errorCode)) {
                            loadAvatar();
                        } else {
                            view.hideLoading();
                            view.showMessage("上传头像失败");
                        }
                    }
                }));
    }

    @Override
    public void loadAvatar() {
        // The profile is looked up by user.id, the same field the upload uses.
        String userId = ReaderApplication.getInstance().user.id;

        addSubscription(ApiClient.fetchUserProfile(userId).subscribe(new rx.Subscriber() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                Logger.d(e.toString());
                view.showMessage("获取用户头像失败，请检查您的网络");
            }

            @Override
            public void onNext(Object o) {
                handleAvatarResult((MCommonResp<UserBean>) o);
            }

            private void handleAvatarResult(MCommonResp<UserBean> response) {
                // On success the portrait path is prefixed with the file-server base from
                // ApiClient.serverUrl, saved, and given to the view. onCompleted then hides the
                // indicator.
                if ("1".equals(response.errorCode) && response.date != null) {
                    UserUtils.saveUsername(context, response.date.username);
                    UserUtils.saveUserPortrait(context, ApiClient.serverUrl("http://media.portal.example:8082/file/") + response.date.userPortrait);
                    view.onPortraitUpdated(ApiClient.serverUrl("http://media.portal.example:8082/file/") + response.date.userPortrait);
                } else {
                    view.hideLoading();
                    view.showMessage(response.errorMsg);
                }
            }
        }));
    }

    @Override
    public void showVersion() {
        // The fallback text shown if the package lookup fails.
        String version = "当前版本：v1.0";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // Example: versionName 2.3.1 gives the label followed by v2.3.1.
            version = "当前版本：v" + packageInfo.versionName;
        } catch (Exception e) {
            Logger.d("获取当前版本" + e.toString());
        }
        view.showVersion(version);
    }

    @Override
    public void showCacheSize() {
        // FileUtils.getCacheSize is called on the caller's thread.
        view.showCacheSize(FileUtils.getCacheSize(context));
    }

    @Override
    public void checkUpdate() {
        addSubscription(ApiClient.checkVersion("1", "2")
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading();
                    }
                })
                .subscribe(new rx.Subscriber() {
                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        Logger.d(e.toString());
                        view.showError("检查更新失败，请检查您的网络");
                    }

                    @Override
                    public void onNext(Object o) {
                        handleVersionResult((MCommonResp<VersionItem>) o);
                    }

                    private void handleVersionResult(MCommonResp<VersionItem> response) {
                        if ("1".equals(response.errorCode) && response.date != null) {
                            VersionItem version = response.date;
                            // Both codes start at 0. If the package lookup throws, both stay 0,
                            // and 0 < 0 is false, so the up-to-date message is shown. If only the
                            // parse fails, the server code stays 0 and the result is the same.
                            int versionCode = 0;
                            int serverVersionCode = 0;
                            try {
                                PackageInfo info = context.getPackageManager()
                                        .getPackageInfo(context.getPackageName(), 0);
                                versionCode = info.versionCode;
                                // The server sends versionCode as a string, and a non-numeric
                                // value throws NumberFormatException into the catch below.
                                serverVersionCode = Integer.parseInt(version.versionCode);
                            } catch (Exception e) {
                                Logger.d("获取当前版本异常:" + e.toString());
                            }

                            // An update is offered only when the server code is strictly greater,
                            // for example installed 5 and server 6. Equal codes show the
                            // up-to-date message through showError.
                            if (versionCode < serverVersionCode) {
                                view.showUpdateDialog(response.date);
                            } else {
                                view.showError("已是最新版本");
                            }

                        } else {
                            view.showError(response.errorMsg);
                        }
                    }
                }));
    }

    @Override
    public void clearCache() {
        // Clearing runs off the UI thread, and the view is called back only if
        // FileUtils.clearCache returns without throwing.
        new Thread() {
            @Override
            public void run() {
                try {
                    FileUtils.clearCache(context);
                    ((SettingActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.onCacheCleared();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
