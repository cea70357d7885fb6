/*
 * Renders County items as dropdown rows, putting each county's coname into the title view of the
 * shared item_login_spinner_layout.
 */
package com.bellelio.app.bookstore.ui.login.spinner;

import android.content.Context;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.bean.County;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.adapter.CommonViewHolder;

public class CountyAdapter extends BaseRecyclerAdapter<County> {
    public CountyAdapter(Context context) {
        super(context);
    }


    @Override
    protected int getLayoutId(int viewType) {
        // Shares the row layout with CityAdapter and MachineAdapter; only the bean type and the
        // name field differ.
        return R.layout.item_login_spinner_layout;
    }


    @Override
    protected void convert(CommonViewHolder holder, County county) {
        holder.getTextView(R.id.item_login_spinner_title).setText(county.coname);
    }
}
