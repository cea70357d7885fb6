/*
 * Shows one contact's portrait and details and lets the user email or call them. onCreate reads
 * the UserBean passed under "userBean", then fills the views from it. A tap on the email text
 * opens a mail app; a tap on the phone text opens a dialog that places the call on confirm.
 * Calling needs the CALL_PHONE permission: if it is missing, the confirm step requests it, and
 * onRequestPermissionsResult dials once it is granted.
 */
package com.bellelio.app.bookstore.ui.contact;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.bean.UserBean;
import com.bellelio.app.bookstore.utils.AppUtils;
import com.bellelio.app.bookstore.utils.TitleBar;
import com.bellelio.app.bookstore.widget.CommonDialog;

public class ContactDetailActivity extends BaseActivity {

    /**
     * Replaced by a new dialog on each tap of a valid phone number.
     */
    private CommonDialog phoneDialog;
    /**
     * Null when no extras or no "userBean" entry arrived; the views then stay unfilled and taps do
     * nothing.
     */
    private UserBean user;

    @BindView(R.id.contact_detail_poster)
    ImageView mPoster;
    @BindView(R.id.contact_detail_username)
    TextView mUsername;
    @BindView(R.id.contact_phone)
    TextView mPhone;
    @BindView(R.id.contact_email)
    TextView mEmail;
    @BindView(R.id.contact_position)
    TextView mPosition;
    @BindView(R.id.contact_department)
    TextView mDepartment;
    @BindView(R.id.contact_company)
    TextView mCompany;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            user = (UserBean) extras.getSerializable("userBean");
        }

        // user is read before initDatas, which fills the views from it.
        initViews();
        initDatas();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contact_detail;
    }

    /**
     * No presenter is created for this screen.
     */
    @Override
    protected void initInjector() {

    }

    @Override
    protected void initViews() {
        TitleBar.setupTitle(this, "通讯录详情", R.mipmap.common_back_icon, false, true);
    }

    @Override
    protected void initDatas() {
        if (user != null) {
            // Glide loads the portrait URL asynchronously into the poster view.
            Glide.with(mContext).load(user.userPortrait).into(mPoster);
            mUsername.setText(user.showName());
            mPhone.setText(user.phone);
            mEmail.setText(user.email);
            mPosition.setText(user.job);
            mDepartment.setText(user.department);
            mCompany.setText(user.company);
        }
    }

    @OnClick({R.id.contact_email, R.id.contact_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contact_email:
                // A null or empty address is ignored silently; an address that fails
                // AppUtils.isValidEmail gets a toast instead.
                if (user != null && !TextUtils.isEmpty(user.email)) {
                    if (AppUtils.isValidEmail(user.email)) {

                        // ACTION_SENDTO with a mailto URI limits the choice to mail apps. If none
                        // is installed, startActivity throws ActivityNotFoundException and a toast
                        // is shown.
                        Intent emailLink = new Intent(Intent.ACTION_SENDTO);
                        emailLink.setData(Uri.parse("mailto:" + user.email));
                        try {
                            startActivity(emailLink);
                        } catch (ActivityNotFoundException e) {
                            showToast("未找到邮件应用，发送邮件失败");
                        }
                    } else {
                        showToast("并非邮件地址，发送邮件失败");
                    }
                }
                break;
            case R.id.contact_phone:
                if (user != null && !TextUtils.isEmpty(user.phone)) {
                    if (AppUtils.isValidPhone(user.phone)) {
                        // The call is placed only after the user confirms in this dialog;
                        // cancelling does nothing.
                        phoneDialog = new CommonDialog(mContext, "拨打电话：" + user.phone, "取消", "拨打", new CommonDialog.ButtonListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {
                                final Intent phoneLink = new Intent(Intent.ACTION_CALL);
                                phoneLink.setData(Uri.parse("tel:" + user.phone));
                                // 检查权限
                                int check = ActivityCompat.checkSelfPermission(ContactDetailActivity.this, Manifest.permission.CALL_PHONE);
                                // Without the permission, no call is placed here. Request code
                                // 1000 matches the check in onRequestPermissionsResult.
                                if (check != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(ContactDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1000);
                                } else {
                                    startActivity(phoneLink);
                                }
                            }
                        });
                        phoneDialog.setContentAndDescriptionHidden(false, true);
                        phoneDialog.setCanceledOnTouchOutside(true);
                        if (!phoneDialog.isShowing()) {
                            phoneDialog.showWithMargin();
                        }
                    } else {
                        showToast("并非电话号码，拨打失败");
                    }
                }
                break;
        }
    }

    // 拨打权限获准后拨出已确认的电话
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, hence the length check. A
        // denial, or any other request code, does nothing. The number is rebuilt from user.phone
        // instead of reusing the intent built in the dialog.
        if (requestCode == 1000 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + user.phone)));
        }
    }

}
