/*
 * Declares password recovery: request a verification code for a phone, then submit the request
 * parameters to reset the password.
 */
package com.bellelio.app.bookstore.contract;

import com.bellelio.app.bookstore.base.MvpContract;

import java.util.HashMap;

/**
 * 找回密码
 */
public interface PasswordContract {

    interface IAccountView extends MvpContract.LoadView {

        void onVerCodeSent(String verificationCode);

        void onResetSuccess();

        void showError(String message);

        void showLoading();

        void hideLoading();
    }

    interface IAccountPresenter {

        void requestVerifyCode(String phone);

        /**
         * The new password is passed apart from the other request parameters.
         */
        void findPassword(HashMap<String, String> params, String newPassword);
    }
}
