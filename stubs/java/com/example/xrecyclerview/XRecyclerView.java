// A small stand-in for the XRecyclerView list library (com.example.xrecyclerview), written for this
// project: a RecyclerView with pull to refresh, loading more at the end of the list, and header and
// footer views placed around the caller's adapter.
package com.example.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    /** Told when the list is pulled down past the refresh row (onRefresh) or scrolled to its end (onLoadMore). */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH = Integer.MIN_VALUE;
    private static final int TYPE_LOAD_MORE = Integer.MIN_VALUE + 1;

    // Rows of the wrapped list: [refresh row] headers, the caller's items, [footer] [load-more row].
    private final FrameLayout refreshRow;
    private final TextView loadMoreRow;
    private final int refreshHeight;
    private final List<View> headers = new ArrayList<>();
    private final List<Integer> headerTypes = new ArrayList<>();
    private View footer;
    private int footerType;
    private boolean footerShown;
    // Each header or footer view gets a view type of its own, counted up from here.
    private int nextViewType = Integer.MIN_VALUE + 2;

    private LoadingListener listener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private float lastY = -1;

    private Adapter innerAdapter;
    private final WrapAdapter wrapAdapter = new WrapAdapter();
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
            wrapAdapter.notifyItemRangeChanged(innerStart() + start, count);
        }

        @Override
        public void onItemRangeChanged(int start, int count, Object payload) {
            wrapAdapter.notifyItemRangeChanged(innerStart() + start, count, payload);
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            wrapAdapter.notifyItemRangeInserted(innerStart() + start, count);
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            wrapAdapter.notifyItemRangeRemoved(innerStart() + start, count);
        }

        @Override
        public void onItemRangeMoved(int from, int to, int count) {
            wrapAdapter.notifyItemMoved(innerStart() + from, innerStart() + to);
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeight = (int) (50 * getResources().getDisplayMetrics().density);
        refreshRow = new FrameLayout(context);
        // In this stub the refresh row holds only a ProgressBar, unlike XRecyclerView, whose
        // refresh header also shows an arrow and a status text as it is pulled.
        refreshRow.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        refreshRow.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        loadMoreRow = new TextView(context);
        loadMoreRow.setGravity(Gravity.CENTER);
        loadMoreRow.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        wrapAdapter.notifyDataSetChanged();
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) loadingMore = false;
        wrapAdapter.notifyDataSetChanged();
    }

    /** Ends a refresh or a load more: hides the refresh row and the loading row. */
    public void refreshComplete() {
        refreshing = false;
        loadingMore = false;
        setRowHeight(refreshRow, 0);
        showLoadMoreState();
    }

    /** Ends paging: the end of the list says there is no more, until the next refresh. */
    public void noMoreLoading() {
        loadingMore = false;
        noMore = true;
        showLoadMoreState();
    }

    public void addHeaderView(View view) {
        fitWidth(view);
        headers.add(view);
        headerTypes.add(nextViewType++);
        wrapAdapter.notifyDataSetChanged();
    }

    public void removeAllHeaderViews() {
        headers.clear();
        headerTypes.clear();
        wrapAdapter.notifyDataSetChanged();
    }

    /** a(view, show): sets the footer view shown after the items (it replaces an earlier one); show false hides it. */
    public void a(View view, boolean show) {
        if (view != footer) {
            fitWidth(view);
            footer = view;
            footerType = nextViewType++;
        }
        footerShown = show;
        wrapAdapter.notifyDataSetChanged();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (innerAdapter != null) innerAdapter.unregisterAdapterDataObserver(observer);
        innerAdapter = adapter;
        if (adapter != null) adapter.registerAdapterDataObserver(observer);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            // Rows that are not the caller's items take the whole width of a grid.
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int i = position - innerStart();
                    return i >= 0 && i < innerCount() ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (pullRefreshEnabled && !refreshing && listener != null) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = e.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (lastY < 0) lastY = e.getRawY();
                    float dy = e.getRawY() - lastY;
                    lastY = e.getRawY();
                    int pulled = refreshRow.getLayoutParams().height;
                    // At the top the refresh row (the first row, 0 high until pulled) is laid out.
                    if (refreshRow.getParent() != null && (dy > 0 || pulled > 0)) {
                        setRowHeight(refreshRow, Math.max(0, pulled + (int) (dy / 2)));
                        if (pulled > 0) return true;
                    }
                    break;
                default:
                    lastY = -1;
                    if (refreshRow.getLayoutParams().height >= refreshHeight) {
                        refreshing = true;
                        noMore = false;
                        setRowHeight(refreshRow, refreshHeight);
                        showLoadMoreState();
                        listener.onRefresh();
                    } else {
                        setRowHeight(refreshRow, 0);
                    }
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Stopping with the last of the caller's items in view loads the next page.
        if (state != SCROLL_STATE_IDLE || listener == null || !loadingMoreEnabled || loadingMore
                || noMore || refreshing || innerCount() == 0 || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        // This stub loads more only under a LinearLayoutManager (a GridLayoutManager included), so
        // a StaggeredGridLayoutManager never triggers onLoadMore here, unlike XRecyclerView, which
        // also takes the last visible position of a staggered grid.
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (last >= innerStart() + innerCount() - 1) {
            loadingMore = true;
            showLoadMoreState();
            listener.onLoadMore();
        }
    }

    private void showLoadMoreState() {
        loadMoreRow.setText(loadingMore ? "正在加载..." : noMore ? "没有更多了" : "");
        setRowHeight(loadMoreRow, loadingMore || noMore ? refreshHeight : 0);
    }

    private static void setRowHeight(View row, int height) {
        row.getLayoutParams().height = height;
        row.requestLayout();
    }

    private static void fitWidth(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private int innerStart() {
        return (pullRefreshEnabled ? 1 : 0) + headers.size();
    }

    private int innerCount() {
        return innerAdapter == null ? 0 : innerAdapter.getItemCount();
    }

    private boolean footerOn() {
        return footer != null && footerShown;
    }

    private static class RowHolder extends ViewHolder {
        RowHolder(View view) {
            super(view);
        }
    }

    /** The adapter the list really shows: the caller's items with the extra rows around them. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            return innerStart() + innerCount() + (footerOn() ? 1 : 0) + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (pullRefreshEnabled && position == 0) return TYPE_REFRESH;
            if (position < innerStart()) return headerTypes.get(position - (pullRefreshEnabled ? 1 : 0));
            int i = position - innerStart();
            if (i < innerCount()) return innerAdapter.getItemViewType(i);
            if (footerOn() && i == innerCount()) return footerType;
            return TYPE_LOAD_MORE;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH) return new RowHolder(refreshRow);
            if (viewType == TYPE_LOAD_MORE) return new RowHolder(loadMoreRow);
            if (footer != null && viewType == footerType) return new RowHolder(footer);
            int h = headerTypes.indexOf(viewType);
            if (h >= 0) return new RowHolder(headers.get(h));
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            onBindViewHolder(holder, position, new ArrayList<Object>());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            int i = position - innerStart();
            if (i >= 0 && i < innerCount()) {
                innerAdapter.onBindViewHolder(holder, i, payloads);
            }
        }
    }
}
