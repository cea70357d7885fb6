/*
 * Provides the account-and-password login screen. initViews, called from onCreate, prefills the
 * account from UserUtils, and it fills in the password only when the stored is_remember_password
 * flag is true. The login click checks the trimmed input and passes it to LoginPresenter, which
 * answers through the LoginView callbacks. On success the checkbox state is saved as the new
 * remember flag before MainActivity opens. The town and organisation callbacks of the shared
 * contract are empty because this screen has no pickers.
 */
package com.bellelio.app.bookstore.ui.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.contract.LoginContract;
import com.bellelio.app.bookstore.presenter.LoginPresenter;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.bean.MachineBean;
import com.bellelio.app.bookstore.ui.MainActivity;
import com.bellelio.app.bookstore.ui.mine.ForgetPasswordActivity;
import com.bellelio.app.bookstore.utils.UserUtils;
import com.bellelio.app.bookstore.utils.PreferenceUtils;

import java.util.ArrayList;

public class LoginUserActivity extends BaseActivity<LoginPresenter> implements LoginContract.LoginView {

    @BindView(R.id.login_username_edit)
    EditText mUsernameEdit;
    @BindView(R.id.login_password_edit)
    EditText mPasswordEdit;
    @BindView(R.id.login_remember_password)
    CheckBox mRememberPsw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestStoragePermission();

        initViews();
    }

    /**
     * Same runtime storage request as the picker login: only on API 23 and later, only when access
     * is not yet granted, with request code 10.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0运行时权限请求
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_old;
    }

    @Override
    protected void initViews() {
        String phone = UserUtils.getPhone(mContext);
        if (!TextUtils.isEmpty(phone)) {
            mUsernameEdit.setText(phone);
            // The cursor is placed at the end of a prefilled account so that typing continues
            // after it.
            mUsernameEdit.setSelection(phone.length());
        }

        // The password is read only when remembering was enabled at the last successful login, and
        // the checkbox mirrors that flag.
        boolean isRememberPsw = PreferenceUtils.getBoolean(mContext, "is_remember_password", false);
        if (isRememberPsw) {
            String password = UserUtils.getPassword(mContext);
            if (!TextUtils.isEmpty(password)) {
                mPasswordEdit.setText(password);
            }
        }
        mRememberPsw.setChecked(isRememberPsw);

        hideSoftInputFromWindow(mUsernameEdit);
        hideSoftInputFromWindow(mPasswordEdit);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initInjector() {
        mPresenter = new LoginPresenter(mContext);
    }

    @OnClick({R.id.login_btn, R.id.login_forgot_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                // Both fields are trimmed, so input made only of spaces counts as empty, and the
                // values sent never carry surrounding blanks.
                String usernameStr = mUsernameEdit.getText().toString().trim();
                String passwordStr = mPasswordEdit.getText().toString().trim();

                if (TextUtils.isEmpty(usernameStr)) {
                    showToast("请输入账号");
                    return;
                }

                if (TextUtils.isEmpty(passwordStr)) {
                    showToast("请输入密码");
                    return;
                }
                // Passes type "5", where the picker login passes "4".
                mPresenter.login(usernameStr, passwordStr, "5");
                break;
            case R.id.login_forgot_password: // 忘记密码
                Intent intent = new Intent(mContext, ForgetPasswordActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoginSuccess() {
        // The flag is saved only after a successful login, so changing the box and then failing to
        // log in keeps the previous setting.
        PreferenceUtils.putBoolean(mContext, "is_remember_password", mRememberPsw.isChecked());
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    /**
     * Required by the shared view contract; this screen has no town or organisation lists, so
     * nothing happens.
     */
    @Override
    public void onTownsLoaded(ArrayList<MachineBean> towns) {

    }

    @Override
    public void onOrgsLoaded(ArrayList<MachineBean> orgs) {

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
