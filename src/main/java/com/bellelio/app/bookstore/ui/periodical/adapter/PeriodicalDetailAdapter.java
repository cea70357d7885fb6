/*
 * Recycler adapter that inflates item_periodical_detail_layout for every row and sets each row's
 * title text to the MediaBean's lasted field. Storing items and creating view holders are left to
 * BaseRecyclerAdapter.
 */
package com.bellelio.app.bookstore.ui.periodical.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.bean.MediaBean;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.adapter.CommonViewHolder;

public class PeriodicalDetailAdapter extends BaseRecyclerAdapter<MediaBean> {

    public PeriodicalDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_periodical_detail_layout;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(CommonViewHolder viewHolder, MediaBean bookBean) {
        viewHolder.getTextView(R.id.item_periodical_detail_title).setText(bookBean.lasted);
    }

}
