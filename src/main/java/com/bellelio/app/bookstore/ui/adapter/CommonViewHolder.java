/*
 * Wraps one list row inflated from a layout id and finds its child views by id. getView searches
 * only inside the row, so ids from other layouts give null. The typed getters cast the found view,
 * so the id must name a TextView or ImageView.
 */
package com.bellelio.app.bookstore.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表通用的ViewHolder：按布局id创建条目视图，按控件id查找子视图
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    public CommonViewHolder(Context context, int layoutId) {
        // Inflated against a throwaway parent so the row keeps the width and height of its layout.
        super(LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false));
    }

    public View getView(int viewId) {
        return itemView.findViewById(viewId);
    }

    public TextView getTextView(int viewId) {
        return (TextView) getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return (ImageView) getView(viewId);
    }
}
