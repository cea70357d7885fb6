/*
 * Runs two background checks for the main screen. checkUpdate compares the installed version code
 * with the one the server returns and asks the view to offer an update only when the server's is
 * higher. updateSkin fetches the terminal's style list and, when the first style's id differs from
 * the one stored in preferences, downloads its skin file on a new thread. The stored style id
 * links the two skin steps: updateSkin reads it to decide whether to download, and downloadSkin
 * writes it. Failures in both checks are only logged, never shown to the user.
 */
package com.bellelio.app.bookstore.presenter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.bean.StyleBean;
import com.bellelio.app.bookstore.bean.VersionItem;
import com.bellelio.app.bookstore.contract.MainContract;
import com.bellelio.app.bookstore.http.response.CommonResp;
import com.bellelio.app.bookstore.http.response.MCommonResp;
import com.bellelio.app.bookstore.http.service.ApiClient;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.utils.FileUtils;
import com.bellelio.app.bookstore.utils.GsonHelper;
import com.bellelio.app.bookstore.utils.PreferenceUtils;
import com.bellelio.app.bookstore.utils.RequestParams;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscriber;

/**
 * 应用升级
 */

public class UpdatePresenter extends BasePresenter<MainContract.MainView> implements MainContract.Presenter {

    /**
     * Used for package info, preferences, the storage permission check and the skin directory,
     * including from the download thread.
     */
    private Context context;

    public UpdatePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void checkUpdate() {
        addSubscription(
                ApiClient.checkVersion("1", "2")
                .subscribe(new Subscriber<MCommonResp<VersionItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.toString());
                    }

                    @Override
                    public void onNext(MCommonResp<VersionItem> resp) {
                        if ("1".equals(resp.errorCode) && resp.date != null) {
                            VersionItem versionItem = resp.date;
                            // Both codes start at 0, so if either lookup fails the server code is
                            // not above the installed one and no update is offered. For example,
                            // installed 12 and server "13" shows the update, while server "abc"
                            // fails to parse and is skipped.
                            int currentVersionCode = 0;
                            int apVersionCode = 0;
                            try {
                                currentVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                                apVersionCode = Integer.parseInt(versionItem.versionCode);
                            } catch (Exception e) {
                                Logger.d("获取当前版本异常:" + e.toString());
                            }
                            if (currentVersionCode < apVersionCode) {
                                view.showVersionUpdate(resp.date);
                            } else {
                                Logger.i("已是最新版本");
                            }
                        } else {
                            Logger.i(resp.errorMsg);
                        }
                    }
                }));
    }

    @Override
    public void onSkinInfo(String skinInfo) {

    }

    @Override
    public void updateSkin() {
        HashMap<String,String> params = RequestParams.buildBaseParams("accId", "1");
        params.put("terminalType", "2");
        addSubscription(
                ApiClient.fetchStyles(GsonHelper.mapToJson(params))
                        .subscribe(new Subscriber<CommonResp<ArrayList<StyleBean>>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.d("皮肤包获取失败：" + e.toString());
                            }

                            @Override
                            public void onNext(CommonResp<ArrayList<StyleBean>> resp) {
                                // Only the first style in the list is considered; an empty list or
                                // a failed state just logs.
                                if ("S".equals(resp.state) && !CollectionUtils.isArrayListEmpty(resp.data)) {
                                    StyleBean styleBean = resp.data.get(0);
                                    if (styleBean != null) {
                                        // The empty default means that, when no style id has been
                                        // stored yet, any non-empty new id differs and goes on
                                        // toward a download.
                                        String currentSkinId = PreferenceUtils.getString(context, "current_style_id", "");
                                        String newSkinId = styleBean.styleId;
                                        if (currentSkinId.equals(newSkinId)) {
                                            Logger.i("已是最新的皮肤包");
                                        } else {
                                            // The file list needs at least two entries because the
                                            // download uses the second one (index 1); a list with
                                            // one entry or none is treated as having no download
                                            // address.
                                            if (CollectionUtils.isArrayListEmpty(styleBean.filePathList) || styleBean.filePathList.size() <= 1) {
                                                Logger.d("皮肤包下载地址为空");
                                            } else {
                                                // Without write permission for external storage
                                                // nothing is downloaded and the id is not stored, so
                                                // a later call tries again once permission is
                                                // granted.
                                                int permissionState = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                                if (permissionState == PackageManager.PERMISSION_GRANTED) {
                                                    StyleBean.FileBean fileBean = styleBean.filePathList.get(1);
                                                    downloadSkin(ApiClient.serverUrl("http://203.0.113.10/res/file") + fileBean.filePath, newSkinId);
                                                } else {
                                                    Logger.d("未开通权限，尚未下载皮肤包");
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    Logger.d("当前终端暂无皮肤包");
                                }
                            }
                        }));
    }

    // The skin id is kept only once its file is saved, so a failed download is tried again later.
    private void downloadSkin(final String url, final String skinId) {
        if (!TextUtils.isEmpty(url)) {
            // The download runs on a plain thread that is not registered through addSubscription,
            // and it uses the context from that thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection connection = null;
                    try {
                        URL mUrl = new URL(url);
                        connection = (HttpURLConnection) mUrl.openConnection();
                        // The connect step waits up to 5 s and each read up to 15 s; a timeout
                        // lands in the catch and is only logged.
                        connection.setConnectTimeout(5000);
                        connection.setReadTimeout(15000);
                        if (connection.getInputStream() != null) {
                            Logger.i("开始下载皮肤包");
                            // The file always goes to the same skin_new.skin name in the skin
                            // directory, whatever the style id.
                            FileUtils.saveStream(connection.getInputStream(), FileUtils.getSkinDirPath(context.getApplicationContext()) + File.separator + "skin_new.skin", true);
                            PreferenceUtils.putString(context, "current_style_id", skinId);
                        }
                    } catch (Exception e) {
                        Logger.d(e.toString());
                    } finally {
                        // The connection is closed whether or not saving succeeded.
                        if (connection != null) connection.disconnect();
                    }
                }
            }).start();
        }
    }
}
