/*
 * Renders MachineBean items as dropdown rows; the type string given at construction picks which
 * field becomes the row title, so one adapter serves two lists.
 */
package com.bellelio.app.bookstore.ui.login.spinner;

import android.content.Context;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.bean.MachineBean;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.adapter.CommonViewHolder;

public class MachineAdapter extends BaseRecyclerAdapter<MachineBean> {


    /**
     * Set once in the constructor; SpinnerView passes "0" for the town list and "1" for the org
     * list.
     */
    private String type;


    public MachineAdapter(Context context,String type) {
        super(context);
        this.type=type;
    }


    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_login_spinner_layout;
    }


    @Override
    protected void convert(CommonViewHolder holder, MachineBean bean) {
        if (bean!=null){
            // Only "0" shows townName; "1", any other value and null all show userZch.
            if ("0".equals(type)){
                holder.getTextView(R.id.item_login_spinner_title).setText(bean.townName);
            }else {
                holder.getTextView(R.id.item_login_spinner_title).setText(bean.userZch);
            }
        }
    }
}
