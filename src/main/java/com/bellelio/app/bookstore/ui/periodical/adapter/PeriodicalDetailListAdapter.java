/*
 * Recycler adapter that uses one row layout for every view type and fills each row's title text
 * view with the MediaBean's periodicalTitle. Holding the items and creating holders are left to
 * BaseRecyclerAdapter.
 */
package com.bellelio.app.bookstore.ui.periodical.adapter;

import android.content.Context;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.bean.MediaBean;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.adapter.CommonViewHolder;

public class PeriodicalDetailListAdapter extends BaseRecyclerAdapter<MediaBean> {

    public PeriodicalDetailListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_periodical_detail_list_layout;
    }

    @Override
    protected void convert(CommonViewHolder viewHolder, MediaBean item) {
        viewHolder.getTextView(R.id.item_periodical_list_title).setText(item.periodicalTitle);
    }


}
