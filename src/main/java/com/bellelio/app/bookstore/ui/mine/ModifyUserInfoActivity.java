/*
 * Edits the user's nickname. The field starts with the current username, cut to 12 characters, and
 * saving sends the trimmed text to the presenter. onModifySuccess posts a BusEvent with code
 * 10001, which MineFragment handles by re-reading the name. It then finishes with RESULT_OK.
 */
package com.bellelio.app.bookstore.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.contract.NicknameContract;
import com.bellelio.app.bookstore.presenter.NicknamePresenter;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.http.event.BusEvent;
import com.bellelio.app.bookstore.http.event.RxBus;
import com.bellelio.app.bookstore.utils.TitleBar;

/**
 * 修改用户个人信息
 */
public class ModifyUserInfoActivity extends BaseActivity<NicknamePresenter> implements NicknameContract.NicknameView {
    @BindView(R.id.modify_type)
    TextView mModifyType;
    @BindView(R.id.nickname_edit)
    EditText mNickname;
    @BindView(R.id.modify_user_info_button)
    TextView mConfirmBtn;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_user_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void initViews() {
        TitleBar.setupTitle(this, "修改昵称", 0, false, true);
        mModifyType.setText("昵称");
        mConfirmBtn.setText("保存");
        // Reads user.username directly, so user must already be set when this screen opens.
        String nickname = ReaderApplication.getInstance().user.username;
        if (!TextUtils.isEmpty(nickname)) {
            // A 15-character name, for example, is shown as its first 12 characters.
            if (nickname.length() > 12) {
                nickname = nickname.substring(0, 12);
            }
            mNickname.setText(nickname);
            // Places the cursor after the prefilled text.
            mNickname.setSelection(nickname.length());
        }
        hideSoftInputFromWindow(mNickname);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initInjector() {
        mPresenter = new NicknamePresenter(mContext);
    }

    @OnClick(R.id.modify_user_info_button)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.modify_user_info_button:
                String nickname = mNickname.getText().toString().trim();
                if (TextUtils.isEmpty(nickname)) {
                    // The field's hint text is reused as the empty-input message.
                    showToast(mNickname.getHint().toString());
                    return;
                }
                mPresenter.updateNickname(nickname);
                break;
        }
    }

    @Override
    public void onModifySuccess() {
        showToast("修改用户昵称成功");
        // Code 10001 must match the code MineFragment checks, or the profile tab keeps the old
        // name.
        RxBus.getInstance().post(new BusEvent(10001, "refreshUsername"));
        setResult(RESULT_OK);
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
