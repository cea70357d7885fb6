/*
 * Declares changing the password: the presenter sends one parameter map, and the view shows
 * loading, then success or a message.
 */
package com.bellelio.app.bookstore.contract;

import com.bellelio.app.bookstore.base.MvpContract;

import java.util.HashMap;

/**
 * 修改密码
 */
public interface PasswordResetContract {

    interface PasswordResetView extends MvpContract.LoadView {

        void onResetSuccess();

        void showMessage(String message);

        void showLoading();

        void hideLoading();
    }

    interface Presenter {

        void resetPassword(HashMap<String, String> params);
    }
}
