/*
 * Declares the settings screen: avatar upload and load, the version string, cache size and
 * clearing, and update checks, each reported back through its own view callback.
 */
package com.bellelio.app.bookstore.contract;

import com.bellelio.app.bookstore.base.MvpContract;
import com.bellelio.app.bookstore.bean.VersionItem;

/**
 * 设置
 */
public interface SettingContract {

    interface SettingView extends MvpContract.LoadView {

        void showLoading();

        void hideLoading();

        void onPortraitUpdated(String portraitUrl);

        void showMessage(String message);

        void showCacheSize(String cacheSize);

        void onCacheCleared();

        void showVersion(String versionStr);

        void showUpdateDialog(VersionItem versionItem);

        /**
         * showError carries a message string, as does showMessage; the callback names tell the two
         * reports apart.
         */
        void showError(String message);
    }

    interface Presenter {

        void uploadAvatar(String path);

        void loadAvatar();

        void showVersion();

        void showCacheSize();

        void checkUpdate();

        void clearCache();
    }
}
