/*
 * Runs a two-step password reset through AccountPresenter. Tapping the code button checks the
 * phone number and asks the presenter for an SMS code. The presenter answers through
 * onVerCodeSent, which stores the returned code and starts a 60-second countdown on the button.
 * Tapping submit checks the phone, compares the entered code with the stored one, confirms the
 * phone still matches the one the code was requested for, and applies the password rules before it
 * sends the reset request. onResetSuccess closes the screen, and errors and loading state come
 * back through the view interface.
 */
package com.bellelio.app.bookstore.ui.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.contract.PasswordContract;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.presenter.AccountPresenter;
import com.bellelio.app.bookstore.utils.AppUtils;
import com.bellelio.app.bookstore.utils.RequestParams;
import com.bellelio.app.bookstore.utils.SmsCountDownTimer;
import com.bellelio.app.bookstore.utils.StringUtils;
import com.bellelio.app.bookstore.utils.TitleBar;

import java.util.HashMap;

/**
 * 找回密码界面
 */

public class ForgetPasswordActivity extends BaseActivity<AccountPresenter> implements PasswordContract.IAccountView {

    @BindView(R.id.phone_edit)
    EditText mPhone;
    @BindView(R.id.ver_code_edit)
    EditText mVerCode;
    @BindView(R.id.new_password_edit)
    EditText mNewPassword;
    @BindView(R.id.confirm_new_password_edit)
    EditText mConfirmNewPassword;
    @BindView(R.id.forget_get_ver_code_btn)
    Button mGetVerCodeBtn;

    // 手机号码
    private String phone;
    // 验证码倒计时
    private SmsCountDownTimer countDownTimer;
    // 接口返回的验证码
    private String verificationCode;
    // 用户输入的密码
    private String newPassword;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initViews() {
        TitleBar.setupTitle(this, "忘记密码",
                R.mipmap.common_back_icon, false, true);

        hideSoftInputFromWindow(mPhone);
        hideSoftInputFromWindow(mVerCode);
        hideSoftInputFromWindow(mNewPassword);
        hideSoftInputFromWindow(mConfirmNewPassword);
        // 重设验证码按钮60秒倒计时
        countDownTimer = new SmsCountDownTimer(60 * 1000, 1000, mGetVerCodeBtn);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initInjector() {
        mPresenter = new AccountPresenter();
    }

    @OnClick({R.id.forget_get_ver_code_btn, R.id.forget_password_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget_get_ver_code_btn:
                // phone is overwritten on every tap, before validation, so the submit check
                // compares against the number from the latest tap.
                phone = mPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号码");
                } else if (!AppUtils.isValidPhone(phone)) {
                    showToast("请输入正确的手机号码");
                } else {
                    mPresenter.requestVerifyCode(phone);
                }
                break;
            case R.id.forget_password_button:
                // The phone is read again at submit time. The checks run in order, and only the
                // first one that fails is shown as a toast.
                String oldPhone = mPhone.getText().toString().trim();
                String inputVerificationCode = mVerCode.getText().toString().trim();
                if (TextUtils.isEmpty(oldPhone)) {
                    showToast("请输入手机号码");
                } else if (!AppUtils.isValidPhone(oldPhone)) {
                    showToast("请输入正确的手机号码");
                } else if (StringUtils.isNullOrEmpty(inputVerificationCode)) {
                    showToast("验证码不能为空");
                } else if (!inputVerificationCode.equals(verificationCode)) {
                    showToast("验证码错误");
                } else if (!oldPhone.equals(phone)) {
                    showToast("当前手机号码与获取验证码的手机号码不匹配，请重新获取验证码");

                } else {
                    // 验证密码
                    newPassword = mNewPassword.getText().toString().trim();
                    String confirmNewPassword = mConfirmNewPassword.getText().toString().trim();
                    // After this emptiness check, the regex lookaheads reject inputs that are all
                    // digits or all letters and allow only ASCII letters and digits, at least six
                    // of them. The explicit length test supplies the upper bound of 20, which the
                    // regex lacks. For example, "abc123" passes, "123456" fails the digit
                    // lookahead, and a 21-character mix fails the length test.
                    if (StringUtils.isNullOrEmpty(newPassword)) {
                        showToast("密码不能为空");

                    } else if (newPassword.length() > 20 || newPassword.length() < 6 ||
                            !newPassword.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,}$")) {
                        showToast("密码只能由6-20为数字及字母组成");

                    } else if (StringUtils.isNullOrEmpty(confirmNewPassword)) {
                        showToast("确认密码不能为空");

                    } else if (!newPassword.equals(confirmNewPassword)) {
                        showToast("两次输入的密码不一致");

                    } else {
                        // 密码找回
                        HashMap<String, String> map = RequestParams.buildBaseParams("userType", "5");
                        // The phone sent is the one the code was requested for, which the earlier
                        // check has matched to the current input. The new password goes to
                        // findPassword as a separate argument, not in the map.
                        map.put("phone", phone);
                        map.put("code", inputVerificationCode);
                        mPresenter.findPassword(map, newPassword);

                    }
                }
                break;
        }
    }

    // 验证码获取成功
    @Override
    public void onVerCodeSent(String verificationCode) {
        // 开始倒计时
        countDownTimer.start();
        // A later request replaces the stored code, so only the most recent one is accepted at
        // submit.
        this.verificationCode = verificationCode;
        // phone here is the field set by the tap that triggered the request.
        showToast("已发送验证码至手机：" + phone);
    }

    // 密码找回成功
    @Override
    public void onResetSuccess() {
        showToast("密码找回成功");
        finish();
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // countDownTimer is always created by initViews during onCreate, so it is not null here.
        countDownTimer.onFinish();
    }
}
