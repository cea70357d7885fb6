/*
 * Declares the avatar screen: loading the user's avatar, an upload result carrying the image path,
 * messages, loading state, and a request to refresh user info.
 */
package com.bellelio.app.bookstore.contract;

import com.bellelio.app.bookstore.base.MvpContract;

/**
 * 用户头像
 */
public interface PortraitContract {

    interface PortraitView extends MvpContract.LoadView {

        void onUploadSuccess(String imagePath);

        void showMessage(String message);

        void showLoading();

        void hideLoading();

        void refreshUserInfo();
    }

    interface Presenter {

        void loadUserAvatar();
    }
}
