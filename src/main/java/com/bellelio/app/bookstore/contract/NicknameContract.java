/*
 * Declares changing the nickname: one update request, loading around it, and a success callback or
 * a message.
 */
package com.bellelio.app.bookstore.contract;

import com.bellelio.app.bookstore.base.MvpContract;

/**
 * 修改昵称
 */
public interface NicknameContract {

    interface NicknameView extends MvpContract.LoadView {

        void onModifySuccess();

        void showMessage(String message);

        void showLoading();

        void hideLoading();
    }

    interface Presenter {

        void updateNickname(String nickname);
    }
}
