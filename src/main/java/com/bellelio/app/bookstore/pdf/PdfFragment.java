/*
 * Highlight tab content that only inflates the common_fragment layout; initViews and initInjector
 * do nothing.
 */
package com.bellelio.app.bookstore.pdf;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseFragment;

/**
 * pdf高亮fragment
 */
public class PdfFragment extends BaseFragment {


    @Override
    protected int getLayoutResId() {
        return R.layout.common_fragment;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initInjector() {

    }

    public static PdfFragment newInstance(String bookId) {
        return new PdfFragment();
    }
}
