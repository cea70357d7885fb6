/*
 * Shares one lifecycle across fragments. onCreateView only inflates the layout, and onViewCreated
 * does the rest in a fixed order, so the presenter is already attached when initViews and loadData
 * run and can report back. The show methods send a presenter's results to the optional
 * LoadDataLayout and do nothing when the layout lacks one. The progress dialog is built once and
 * reused. onDestroyView undoes the setup made for the view.
 */
package com.bellelio.app.bookstore.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.widget.LoadDataLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every tab and page. It inflates the layout, binds the views, creates and attaches the
 * presenter, runs initViews and then loadData. A layout holding a LoadDataLayout
 * (R.id.load_data_layout) gets the loading, content, empty and error states over its main view
 * (R.id.load_main_layout), and a tap on the failed or empty state calls onRefresh.
 */
public abstract class BaseFragment<T extends MvpContract.MvpPresenter> extends Fragment {

    /**
     * Set by a subclass in initInjector. It stays null for a fragment without a presenter, and
     * each use below checks for that.
     */
    protected T mPresenter;
    protected Context mContext;
    private Unbinder unbinder;
    /**
     * Null unless the layout holds a LoadDataLayout with id load_data_layout. The four show
     * methods check it, so fragments without one ignore load states.
     */
    private LoadDataLayout loadDataLayout;
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity becomes the context for the toast and the progress dialog, so both
        // need onViewCreated to have run first.
        mContext = getActivity();
        unbinder = ButterKnife.bind(this, view);
        // instanceof also rejects a null lookup, so a layout without load_data_layout skips this
        // whole block.
        View loadView = view.findViewById(R.id.load_data_layout);
        if (loadView instanceof LoadDataLayout) {
            loadDataLayout = (LoadDataLayout) loadView;
            loadDataLayout.setMainLayout(view.findViewById(R.id.load_main_layout));
            loadDataLayout.setOnLoadFailedRefreshClickListener(new LoadDataLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    BaseFragment.this.onRefresh();
                }
            });
        }
        // The presenter is created and attached before initViews and loadData. loadData asks the
        // presenter for data, and the results come back through the show methods.
        initInjector();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initViews();
        loadData();
    }

    protected abstract int getLayoutResId();

    protected void initInjector() {
    }

    protected void initViews() {
    }

    /**
     * Runs once the views are ready; subclasses ask their presenter for the data.
     */
    protected void loadData() {
    }

    /**
     * Called by a tap on the failed or empty state; subclasses ask for the first page again.
     */
    protected void onRefresh() {
    }

    public void showLoading() {
        if (loadDataLayout != null) {
            loadDataLayout.showLayoutByLoadDataState(LoadDataLayout.STATE_LOAD_DATA);
        }
    }

    public void showContent() {
        if (loadDataLayout != null) {
            loadDataLayout.showLayoutByLoadDataState(LoadDataLayout.STATE_LOAD_DATA_SUCCESS);
        }
    }

    public void showNone() {
        if (loadDataLayout != null) {
            loadDataLayout.showLayoutByLoadDataState(LoadDataLayout.STATE_LOAD_DATA_NO_CONTENT);
        }
    }

    public void showError() {
        if (loadDataLayout != null) {
            loadDataLayout.showLayoutByLoadDataState(LoadDataLayout.STATE_NET_ERROR);
        }
    }

    public void showToast(String message) {
        if (mContext != null) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showProgressDialog() {
        // Built on first use and reused after that. It is created from mContext, which is set in
        // onViewCreated, so calling this earlier passes a null context.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void setIndicator(TabLayout tabLayout, int leftDip, int rightDip) {
        BaseViews.setIndicator(tabLayout, leftDip, rightDip);
    }

    public void dynamicAddView(View view, String attrName, int colorResId) {
        BaseViews.dynamicAddView(view, attrName, colorResId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog from outliving the fragment's view.
        dismissProgressDialog();
        if (mPresenter != null) {
            // detachView pairs with attachView in onViewCreated. Both run once per view, so a
            // fragment whose view is recreated attaches again.
            mPresenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
