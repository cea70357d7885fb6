/*
 * Lets the signed-in user set a new password. The two entries are checked in order: the new
 * password is present, it is 6 to 20 letters and digits with at least one of each, the
 * confirmation is present, and the two match. The first failing check shows a toast and stops. A
 * passing pair is sent with the user's id to the presenter, and onResetSuccess shows a toast and
 * closes the screen.
 */
package com.bellelio.app.bookstore.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.contract.PasswordResetContract;
import com.bellelio.app.bookstore.presenter.PasswordResetPresenter;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.utils.RequestParams;
import com.bellelio.app.bookstore.utils.StringUtils;
import com.bellelio.app.bookstore.utils.TitleBar;

import java.util.HashMap;

public class ModifyPasswordActivity extends BaseActivity<PasswordResetPresenter> implements PasswordResetContract.PasswordResetView {
    @BindView(R.id.new_password_edit)
    EditText mNewPassword;
    @BindView(R.id.confirm_new_password_edit)
    EditText mConfirmNewPassword;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void initViews() {
        TitleBar.setupTitle(this, "修改密码", 0, false, true);
        hideSoftInputFromWindow(mNewPassword);
        hideSoftInputFromWindow(mConfirmNewPassword);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initInjector() {
        mPresenter = new PasswordResetPresenter();
    }

    @OnClick(R.id.modify_password_button)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.modify_password_button:
                // Both entries are trimmed before any check, so " abc123 " is treated as "abc123".
                String password = mNewPassword.getText().toString().trim();
                String confirm = mConfirmNewPassword.getText().toString().trim();
                if (StringUtils.isNullOrEmpty(password)) {
                    showToast("密码不能为空");
                    return;
                }
                // The length check adds the upper bound that the pattern lacks. For example,
                // "abc123" passes, "123456" fails as digits only, "abcdef" fails as letters only,
                // "abc_123" fails on the underscore, and "a1" fails on length.
                if (password.length() > 20 || password.length() < 6 || !password.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,}$")) {
                    showToast("密码只能由6-20为数字及字母组成");
                    return;
                }
                if (StringUtils.isNullOrEmpty(confirm)) {
                    showToast("确认密码不能为空");
                    return;
                }
                // Both values are already trimmed, so surrounding spaces never cause a mismatch.
                if (!password.equals(confirm)) {
                    showToast("两次输入的密码不一致");
                    return;
                }
                // userId comes from user, which must already be set when this screen opens.
                HashMap<String,String> params = RequestParams.buildBaseParams("userId", ReaderApplication.getInstance().user.userId);
                // The trimmed password goes into the request parameters as typed.
                params.put("password",password);
                mPresenter.resetPassword(params);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResetSuccess() {
        showToast("重置密码成功");
        finish();
    }

    @Override
    public void showMessage(String message) {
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
}
