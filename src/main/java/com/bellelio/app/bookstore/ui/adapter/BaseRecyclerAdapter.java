package com.bellelio.app.bookstore.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表通用adapter。子类给出布局id，在 convert 中绑定一条数据。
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

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CommonViewHolder) holder, position);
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
        convert(holder, items.get(position));
    }

    protected void convert(CommonViewHolder holder, T item) {
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Object data, int position);
    }
}
