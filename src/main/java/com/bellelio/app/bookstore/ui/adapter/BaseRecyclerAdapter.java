package com.bellelio.app.bookstore.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表通用adapter。子类给出布局id并绑定一条数据；绑定时按子类覆写的名字依次调用
 * bindViewHolder、bindItem、convert 之一。
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected List<T> items = new ArrayList<>();
    protected OnItemClickListener clickListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept, not copied, so callers may pass the same list again after changing it.
     */
    public void setData(List<T> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected abstract int getLayoutId(int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new CommonViewHolder(context, getLayoutId(viewType));
    }

    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public CommonViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((CommonViewHolder) holder, position);
    }

    public void onBindViewHolder(CommonViewHolder holder, int position) {
        bindViewHolder(holder, position);
    }

    public void bindViewHolder(final CommonViewHolder holder, final int position) {
        // Set again on every bind, so a recycled row reports the item it shows now. The listener is
        // read at click time, so one set after binding is still called.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(holder.itemView, items.get(position), position);
                }
            }
        });
        bindViewHolder(holder, items.get(position));
    }

    protected void bindViewHolder(CommonViewHolder holder, T item) {
        bindItem(holder, item);
    }

    protected void bindItem(CommonViewHolder holder, T item) {
        convert(holder, item);
    }

    protected void convert(CommonViewHolder holder, T item) {
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Object data, int position);
    }
}
