/*
 * Shows one column of the user's favourites in a pull-to-refresh grid and lets the user select and
 * remove entries. The presenter loads pages through loadCollections(isLoadMore) and delivers them
 * to showCollections, which keeps dataList. Selection is held both in each item's isSelected flag
 * and in selectedList, and removal sends the selected ids joined by commas. Edit mode toggles only
 * on host broadcasts whose action matches this column, and each change is reported back as
 * collection_open or collection_close. RxBus events tied to this column trigger a reload; the
 * receiver and subscription live from onViewCreated to onDestroyView.
 */
package com.bellelio.app.bookstore.ui.collection;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.contract.CollectionContract;
import com.bellelio.app.bookstore.presenter.CollectionPresenter;
import com.bellelio.app.bookstore.base.BaseFragment;
import com.bellelio.app.bookstore.bean.CollectionBean;
import com.bellelio.app.bookstore.bean.MediaBean;
import com.bellelio.app.bookstore.http.event.BusEvent;
import com.bellelio.app.bookstore.http.event.RxBus;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.book.BookDetailActivity;
import com.bellelio.app.bookstore.ui.collection.adapter.CollectionAdapter;
import com.bellelio.app.bookstore.ui.home.ArticleDetailActivity;
import com.bellelio.app.bookstore.ui.periodical.PeriodicalDetailActivity;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.utils.DateUtils;
import com.bellelio.app.bookstore.widget.webview.WebViewActivity;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * 类说明：收藏界面
 */

public class CollectionFragment extends BaseFragment<CollectionPresenter> implements CollectionContract.CollectionView {
    @BindView(R.id.load_main_layout)
    XRecyclerView xRecyclerView;
    @BindView(R.id.collection_bottom_view)
    View mBottomView;
    @BindView(R.id.collection_selected_all_box)
    CheckBox checkBox;
    @BindView(R.id.collection_selected_count)
    TextView mSelectedCount;

    private CollectionAdapter adapter;

    /**
     * True while the bottom bar with select-all and remove is shown. The host activity reads it on
     * page change, and item clicks do nothing while it is set.
     */
    private boolean editMode;

    /**
     * Column shown by this page, read from the "column_id" argument in initInjector. It decides
     * which broadcasts, bus events and selection callbacks this instance accepts, and the grid
     * width.
     */
    private String columnId;

    /**
     * The column travels in the arguments bundle, so it is available again in initInjector when
     * the system recreates the fragment.
     */
    public static CollectionFragment newInstance(String columnId) {
        CollectionFragment fragment = new CollectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("column_id", columnId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_collection;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set up per view and torn down in onDestroyView, so a fragment whose view is destroyed
        // stops reacting.
        subscribeEvents();
        IntentFilter filter = new IntentFilter("book");
        filter.addAction("periodical");
        filter.addAction("newspaper");
        filter.addAction("article");
        filter.addAction("video");
        // Registered on the context, so every page hears every action; the receiver below filters
        // them by columnId.
        mContext.registerReceiver(receiver, filter);
    }

    private void subscribeEvents() {
        // Each event code reloads the first page only when this page's column matches, so an event
        // refreshes a single column's page.
        Disposable disposable = RxBus.getInstance().subscribe(BusEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleEvent((BusEvent) o);
            }

            public void handleEvent(final BusEvent busEvent) throws Exception {
                if (busEvent != null) {
                    switch (busEvent.getCode()) {
                        case 10010:
                            if ("1".equals(columnId)) {
                                mPresenter.loadCollections(false);
                            }
                            break;
                        case 10011:
                            if ("2".equals(columnId)) {
                                mPresenter.loadCollections(false);
                            }
                            break;
                        case 10014:
                            if ("4".equals(columnId)) {
                                mPresenter.loadCollections(false);
                            }
                            break;
                        case 10013:
                            if ("5".equals(columnId)) {
                                mPresenter.loadCollections(false);
                            }
                            break;
                        case 10015:
                            if ("3".equals(columnId)) {
                                mPresenter.loadCollections(false);
                            }
                            break;
                    }
                }
            }
        });
        // Keyed by this, so unsubscribe(this) in onDestroyView disposes this subscription.
        RxBus.getInstance().addSubscription(this,disposable);
    }

    /**
     * Entering edit mode disables pull-to-refresh and load-more, so no reload replaces dataList
     * during selection; leaving re-enables both. The broadcast is sent on every call, even when
     * the state is unchanged, and the activity uses it to update its title.
     */
    private void setEditMode(boolean isEditMode) {
        if (isEditMode) {
            mBottomView.setVisibility(View.VISIBLE);
            xRecyclerView.setPullRefreshEnabled(false);
            xRecyclerView.setLoadingMoreEnabled(false);
        } else {
            mBottomView.setVisibility(View.GONE);
            xRecyclerView.setPullRefreshEnabled(true);
            xRecyclerView.setLoadingMoreEnabled(true);
        }
        adapter.setEditMode(isEditMode);
        mContext.sendBroadcast(new Intent(isEditMode ? "collection_open" : "collection_close"));
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    protected void initInjector() {
        // Without arguments columnId stays null and the presenter is built with null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            columnId = bundle.getString("column_id");
        }
        mPresenter = new CollectionPresenter(columnId);
    }

    @Override
    protected void initViews() {
        GridLayoutManager layoutManager;
        // Column "4" uses a two-column grid; every other column uses three.
        if ("4".equals(columnId)) {
            layoutManager = new GridLayoutManager(mContext, 2);
        } else {
            layoutManager = new GridLayoutManager(mContext, 3);
        }
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            // refresh
            @Override
            public void onRefresh() {
                // Refresh restarts from the first page, replacing dataList.
                mPresenter.loadCollections(false);
            }

            // load more
            @Override
            public void onLoadMore() {
                // Load more asks for the next page, which showCollections appends.
                mPresenter.loadCollections(true);
            }
        });
        adapter = new CollectionAdapter(mContext, new CollectionAdapter.ItemSelectListener() {
            @Override
            public void onItemSelected(CollectionBean data, String columnType) {
                // Only toggles reported for this page's column touch selectedList, and the
                // contains checks keep it free of duplicates. The label shows the plain select-all
                // text when nothing is selected and the count otherwise, e.g. 已选中：2 after two
                // ticks.
                if (columnType.equals(columnId)) {
                    if (data.isSelected) {
                        if (!selectedList.contains(data)) {
                            selectedList.add(data);
                        }
                    } else {
                        if (selectedList.contains(data)) {
                            selectedList.remove(data);
                        }
                    }
                    mSelectedCount.setText(CollectionUtils.isArrayListEmpty(selectedList) ? "全部选中" : "已选中：" + selectedList.size());
                }
            }
        });
        xRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // Details open only outside edit mode. An empty columnType is treated as "2".
                // Types "4" and "5" share the periodical screen, with lastedDate parsed from
                // lasted as yyyy-MM-dd.
                if (!editMode) {
                    if (data == null) return;
                    CollectionBean bean = (CollectionBean) data;
                    String type = TextUtils.isEmpty(bean.columnType) ? "2" : bean.columnType;
                    switch (type) {
                        case "1":
                            Intent intent = new Intent(mContext, BookDetailActivity.class);
                            intent.putExtra("bookId", bean.fileId);
                            startActivity(intent);
                            break;
                        case "2":
                            intent = new Intent(mContext, ArticleDetailActivity.class);
                            intent.putExtra("title", bean.title);
                            intent.putExtra("content", bean.description);
                            intent.putExtra("cover", bean.cover);
                            intent.putExtra("articleId", bean.fileId);
                            mContext.startActivity(intent);
                            break;
                        case "3":
                            WebViewActivity.start(mContext, "", bean.description, bean.title, bean.fileId, bean.cover);
                            break;
                        case "4":
                        case "5":
                            MediaBean mediaBean = new MediaBean();
                            mediaBean.columnType = type;
                            mediaBean.cover = bean.cover;
                            mediaBean.paper_name = bean.title;
                            mediaBean.periodicalSource = bean.title;
                            mediaBean.lasted = bean.lasted;
                            mediaBean.lastedDate = DateUtils.parseToMillis(bean.lasted, "yyyy-MM-dd");
                            PeriodicalDetailActivity.start(mContext, mediaBean);
                            break;
                    }
                }
            }
        });
        // The listener also fires on programmatic setChecked calls that change the state, so
        // unchecking in showCollections or onRemoveSuccess clears every item's isSelected flag
        // too.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                selectAllItems(isChecked);
            }
        });
        // With change animations off, updated rows redraw in place instead of cross-fading.
        RecyclerView.ItemAnimator animator = xRecyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // If the SCROLL_STATE_IDLE,restart Glide load pictures in a queue
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        // getContext() is null once the fragment is detached; the null check and
                        // the catch make a late scroll event do nothing.
                        if (getContext() != null) {
                            Glide.with(getContext()).resumeRequests();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        if (getContext() != null) {
                            Glide.with(getContext()).pauseRequests();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Items the user has ticked in edit mode; it drives the count label and supplies the ids sent
     * for removal.
     */
    private ArrayList<CollectionBean> selectedList = new ArrayList<>();

    @SuppressLint("SetTextI18n")
    private void selectAllItems(boolean isSelectAll) {
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).isSelected = isSelectAll;
        }
        if (isSelectAll) {
            selectedList.clear();
            selectedList.addAll(dataList);
        } else {
            selectedList.clear();
        }
        adapter.setData(dataList);
        if (isSelectAll) {
            mSelectedCount.setText("已选择全部：" + dataList.size());
        } else {
            mSelectedCount.setText("全部选中");
        }
    }

    /**
     * Each action belongs to one column, in the same mapping as the activity's tabs, and only that
     * page flips editMode. With an empty list the toggle is refused with a toast, so nothing is
     * broadcast and the title is unchanged.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "book":
                    if ("1".equals(columnId)) {
                        if (CollectionUtils.isArrayListEmpty(dataList)) {
                            showToast("当前收藏列表为空");
                            return;
                        }
                        editMode = !editMode;
                        setEditMode(editMode);
                    }

                    break;
                case "periodical":
                    if ("5".equals(columnId)) {
                        if (CollectionUtils.isArrayListEmpty(dataList)) {
                            showToast("当前收藏列表为空");
                            return;
                        }
                        editMode = !editMode;
                        setEditMode(editMode);
                    }
                    break;
                case "newspaper":
                    if ("4".equals(columnId)) {
                        if (CollectionUtils.isArrayListEmpty(dataList)) {
                            showToast("当前收藏列表为空");
                            return;
                        }
                        editMode = !editMode;
                        setEditMode(editMode);
                    }
                    break;
                case "article":
                    if ("2".equals(columnId)) {
                        if (CollectionUtils.isArrayListEmpty(dataList)) {
                            showToast("当前收藏列表为空");
                            return;
                        }
                        editMode = !editMode;
                        setEditMode(editMode);
                    }
                    break;
                case "video":
                    if ("3".equals(columnId)) {
                        if (CollectionUtils.isArrayListEmpty(dataList)) {
                            showToast("当前收藏列表为空");
                            return;
                        }
                        editMode = !editMode;
                        setEditMode(editMode);
                    }
                    break;
            }
        }
    };

    @Override
    protected void loadData() {
        super.loadData();
        // The first load always requests a fresh first page.
        mPresenter.loadCollections(false);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        mPresenter.loadCollections(false);
    }

    /**
     * All items shown, accumulated across load-more pages and replaced on refresh.
     */
    private ArrayList<CollectionBean> dataList = new ArrayList<>();

    @Override
    public void showCollections(ArrayList<CollectionBean> collections, boolean isLoadMore) {
        // The refresh or loading indicator is stopped before the result is handled, including when
        // the result is empty.
        xRecyclerView.refreshComplete();
        if (!isLoadMore) {
            dataList.clear();
            // The reloaded items are new objects, so the old selection no longer matches them.
            selectedList.clear();
            checkBox.setChecked(false);
            mSelectedCount.setText("全部选中");
        }
        // An empty page means the end of the list when loading more, but no data at all on a
        // refresh.
        if (!CollectionUtils.isArrayListEmpty(collections)) {
            dataList.addAll(collections);
        } else {
            if (isLoadMore) {
                xRecyclerView.noMoreLoading();
            } else {
                showToast("暂无数据");
            }
        }
        adapter.setData(dataList);
        // When nothing is left, for example after every item was removed, edit mode is forced off.
        // That call also broadcasts collection_close, so the activity title returns to 编辑.
        if (CollectionUtils.isArrayListEmpty(dataList)) {
            checkBox.setChecked(false);
            editMode = false;
            setEditMode(editMode);
            mSelectedCount.setText("全部选中");
            mBottomView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void onRemoveSuccess() {
        // The selection is reset and the first page reloaded, so showCollections replaces dataList
        // with what remains.
        showToast("移除收藏成功");
        selectedList.clear();
        checkBox.setChecked(false);
        mSelectedCount.setText("全部选中");
        mPresenter.loadCollections(false);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @OnClick({R.id.collection_remove_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.collection_remove_btn:
                if (CollectionUtils.isArrayListEmpty(selectedList)) {
                    showToast("请选择需要移除的内容");
                    return;
                }
                // Ids are joined with commas and no trailing separator; for example, selected ids
                // 3, 7 and 9 become "3,7,9".
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < selectedList.size(); i++) {
                    builder.append(selectedList.get(i).id);
                    if (i != selectedList.size() - 1) {
                        builder.append(",");
                    }
                }
                mPresenter.removeCollection(builder.toString());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both teardowns match the setup in onViewCreated; without them the receiver and bus
        // events would keep calling into a fragment whose views are gone.
        RxBus.getInstance().unsubscribe(this);
        mContext.unregisterReceiver(receiver);
    }
}
