/*
 * Shows the user's past search keys as a recycler list. Each SearchBean is bound into one row of
 * item_search_history_layout, where its searchKey becomes the row title; the list itself is kept
 * by BaseRecyclerAdapter.
 */
package com.bellelio.app.bookstore.ui.home.adapter;

import android.content.Context;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.bean.SearchBean;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.adapter.CommonViewHolder;

public class SearchHistoryAdapter extends BaseRecyclerAdapter<SearchBean> {

    public SearchHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_search_history_layout;
    }

    @Override
    protected void convert(CommonViewHolder holder, SearchBean item) {
        // Sets the row's single text view to the stored key; no other field of SearchBean is
        // shown.
        holder.getTextView(R.id.item_search_history_title).setText(item.searchKey);
    }
}
