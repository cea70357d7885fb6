/*
 * Renders City items as rows of the login dropdown list, writing each city's ciname into the title
 * view of item_login_spinner_layout.
 */
package com.bellelio.app.bookstore.ui.login.spinner;

import android.content.Context;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.bean.City;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.adapter.CommonViewHolder;

public class CityAdapter extends BaseRecyclerAdapter<City> {
    public CityAdapter(Context context) {
        super(context);
    }


    @Override
    protected int getLayoutId(int viewType) {
        // The county and machine adapters return this same row layout, so every dropdown list
        // looks alike.
        return R.layout.item_login_spinner_layout;
    }


    @Override
    protected void convert(CommonViewHolder holder, City city) {
        holder.getTextView(R.id.item_login_spinner_title).setText(city.ciname);
    }
}
