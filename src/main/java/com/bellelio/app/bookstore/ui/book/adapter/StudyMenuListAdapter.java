/*
 * Fills a side-menu ListView from ColumnBean items and reuses recycled rows through a holder
 * stored in the row's tag. A bean's isCheck flag picks one of two styles. The highlighted style
 * has accent text, a white background and a visible left bar. The plain style has grey text, a
 * grey background and a hidden bar.
 */
package com.bellelio.app.bookstore.ui.book.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.adapter.ListViewAdapter;
import com.bellelio.app.bookstore.bean.ColumnBean;
import com.bellelio.app.bookstore.utils.CollectionUtils;

public class StudyMenuListAdapter extends ListViewAdapter<ColumnBean> {

    public StudyMenuListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuViewHolder holder;
        if (convertView == null) {
            holder = new MenuViewHolder();
            // Inflating with a null parent means the layout_ attributes on the row's root are not
            // resolved against the ListView.
            convertView = mInflater.inflate(R.layout.item_study_menu_list_layout, null);
            holder.contentView = convertView.findViewById(R.id.item_study_menu_view);
            holder.leftView = convertView.findViewById(R.id.item_study_menu_leftView);
            holder.titleView = convertView.findViewById(R.id.item_study_menu_title);
            // Keeping the holder in the tag lets recycled rows skip the three findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (MenuViewHolder) convertView.getTag();
        }

        // When the list is empty or the item is null, a recycled row keeps whatever it last
        // displayed.
        if (!CollectionUtils.isListEmpty(mList)) {
            if (mList.get(position) != null) {
                ColumnBean columnBean = mList.get(position);
                holder.titleView.setText(columnBean.title);
                if (columnBean.isCheck) {
                    holder.titleView.setTextColor(solid.ren.skinlibrary.b.b.a().a(R.color.tab_indicator_color));
                    holder.contentView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    holder.leftView.setBackgroundColor(solid.ren.skinlibrary.b.b.a().a(R.color.colorPrimary));
                    holder.leftView.setVisibility(View.VISIBLE);
                } else {
                    holder.titleView.setTextColor(mContext.getResources().getColor(R.color.black_7b7b7b_color));
                    holder.contentView.setBackgroundColor(mContext.getResources().getColor(R.color.black_f6f7f9_color));
                    // INVISIBLE rather than GONE keeps the bar's width, so titles don't shift
                    // between the two styles.
                    holder.leftView.setVisibility(View.INVISIBLE);
                }
            }
        }

        return convertView;
    }

    private class MenuViewHolder {

        private View contentView;
        private View leftView;
        private TextView titleView;
    }
}
