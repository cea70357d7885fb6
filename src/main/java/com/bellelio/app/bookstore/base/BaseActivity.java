package com.bellelio.app.bookstore.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every screen. onCreate sets the layout, binds the views, keeps the context, lets the
 * subclass create its presenter in initInjector and attaches it; subclasses then call
 * initViews() and initDatas() themselves.
 */
public abstract class BaseActivity<T extends MvpContract.MvpPresenter> extends AppCompatActivity {

    protected T mPresenter;
    protected Context mContext;
    private Unbinder unbinder;
    private ProgressDialog progressDialog;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        unbinder = ButterKnife.bind(this);
        mContext = this;
        initInjector();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    protected abstract int getLayoutResId();

    protected void initInjector() {
    }

    protected void initViews() {
    }

    protected void initDatas() {
    }

    /**
     * A screen's layout has no loading state over its content, so the content is already shown.
     */
    public void showContent() {
    }

    public void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void hideSoftInputFromWindow(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Sets the left and right margin, in dp, of each tab so the indicator is as wide as its text.
     */
    public void setIndicator(TabLayout tabLayout, int leftDip, int rightDip) {
        BaseViews.setIndicator(tabLayout, leftDip, rightDip);
    }

    /**
     * Paints the view's skin attribute (the tab indicator) with the current skin's colour.
     */
    public void dynamicAddView(View view, String attrName, int colorResId) {
        BaseViews.dynamicAddView(view, attrName, colorResId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
