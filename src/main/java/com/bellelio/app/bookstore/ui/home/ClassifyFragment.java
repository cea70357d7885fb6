/*
 * Shows one classification's media as a three-column grid with pull-to-refresh and load-more, fed
 * by PeriodicalMediaPresenter. The has_child argument picks which presenter call loads pages. The
 * category type and each bean's column type decide where a tap goes: a periodical page, a video
 * list, another tab screen, a book page, a web view, or a no-child classification screen.
 * showMediaList receives each page and either replaces or extends the list, depending on whether
 * it was a load-more. Image loading is paused while the grid scrolls and resumed when it stops.
 */
package com.bellelio.app.bookstore.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.contract.ClassifyContract;
import com.bellelio.app.bookstore.presenter.PeriodicalMediaPresenter;
import com.bellelio.app.bookstore.base.BaseFragment;
import com.bellelio.app.bookstore.bean.MediaBean;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.book.BookDetailActivity;
import com.bellelio.app.bookstore.ui.home.adapter.HomeMediaAdapter;
import com.bellelio.app.bookstore.ui.periodical.PeriodicalDetailActivity;
import com.bellelio.app.bookstore.ui.video.VideoListActivity;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.widget.webview.WebViewActivity;

import java.util.ArrayList;

/**
 * 各分类下内容
 */

public class ClassifyFragment extends BaseFragment<PeriodicalMediaPresenter> implements ClassifyContract.PeriodicalMediaView {
    /**
     * Shared with the adapter. On taps that open a tab screen, it is passed out whole along with
     * the tapped position.
     */
    private ArrayList<MediaBean> mediaList = new ArrayList<>();
    @BindView(R.id.load_main_layout)
    XRecyclerView xRecyclerView;
    private String categoryType;
    private String columnName;
    private String classifyId;
    /**
     * Compared as a string. "0" loads through loadColumnMedia, and any other value, including
     * null, loads through loadMedia. Only "1" opens a tab screen on tap.
     */
    private String hasChild;
    private HomeMediaAdapter adapter;

    /**
     * New instance.
     *
     * @param columnType the column type
     * @param columnName the column name
     * @param classifyId the classify id
     * @param hasChild   the has child
     * @return the instance
     */
    public static ClassifyFragment newInstance(String columnType, String columnName,String classifyId,String hasChild) {
        ClassifyFragment fragment = new ClassifyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("column_type", columnType);
        bundle.putString("column_name", columnName);
        bundle.putString("classify_id",classifyId);
        bundle.putString("has_child",hasChild);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.common_fragment;
    }

    @Override
    protected void initInjector() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryType = bundle.getString("column_type");
            columnName = bundle.getString("column_name");
            classifyId = bundle.getString("classify_id");
            hasChild = bundle.getString("has_child");
        }
        // classifyId holds either a type_name or a columnId, depending on the category
        // ClassifyChildActivity built this fragment for.
        mPresenter = new PeriodicalMediaPresenter(mContext, categoryType,classifyId);
    }

    @Override
    protected void initViews() {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if("0".equals(hasChild)){
                    // The flag tells the presenter whether this is a next page. Refresh passes
                    // false so the list starts over.
                    mPresenter.loadColumnMedia(false);
                } else {
                    mPresenter.loadMedia(false);
                }
            }

            @Override
            public void onLoadMore() {
                if("0".equals(hasChild)){
                    mPresenter.loadColumnMedia(true);
                } else {
                    mPresenter.loadMedia(true);
                }
            }
        });
        adapter = new HomeMediaAdapter(mContext);
        xRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                if (item == null) {
                    return;
                }
                MediaBean bean = (MediaBean) item;
                // The category type is checked before hasChild, so a "5" or "7" fragment always
                // opens its detail screen whatever hasChild says.
                if ("5".equals(categoryType)) {
                    // Writes the classify id into the tapped bean itself, so the bean kept in
                    // mediaList carries the new type_name from then on.
                    bean.type_name = classifyId;
                    PeriodicalDetailActivity.start(mContext, bean);
                } else if ("7".equals(categoryType)) {
                    bean.type_name = classifyId;
                    VideoListActivity.start(mContext, bean);
                } else if ("1".equals(hasChild)) {
                    // Opens a new tab screen whose tabs are this grid's current items, opened on
                    // the tapped one.
                    ClassifyChildActivity.start(mContext, bean.columnType, bean.columnId, mediaList, position);
                } else {
                    // Without children, routing uses the tapped bean's own column type. "1" opens
                    // the book page, "3" opens the preview URL in a web view, and anything else
                    // opens a no-child classification screen.
                    if ("1".equals(bean.columnType)) {
                        Intent intent = new Intent(mContext, BookDetailActivity.class);
                        intent.putExtra("columnName", columnName);
                        intent.putExtra("bookId", bean.bookId);
                        startActivity(intent);
                    } else if ("3".equals(bean.columnType)) {
                        WebViewActivity.start(mContext, columnName ,bean.previewUrl, bean.videoName, bean.videoId, bean.cover);
                    } else {
                        ClassifyNoChildActivity.start(mContext, bean.columnType, bean.columnId);
                    }
                }
            }
        });
        // Turns off change animations so that items rebound after setData do not cross-fade.
        RecyclerView.ItemAnimator itemAnimator = xRecyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // An idle list resumes image requests, while dragging or settling pauses them.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        // getContext is null once the fragment is detached, and then Glide is not
                        // touched. Any exception is printed and scrolling goes on.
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

    @Override
    protected void loadData() {
        super.loadData();
        // The first load asks for a first page, so the list is replaced when the page arrives.
        if("0".equals(hasChild)){
            mPresenter.loadColumnMedia(false);
        }else {
            mPresenter.loadMedia(false);
        }
    }

    @Override
    public void showMediaList(ArrayList<MediaBean> list, boolean isLoadMore) {
        xRecyclerView.refreshComplete();
        // A fresh load replaces the list, and a next page appends to it.
        if (!isLoadMore) {
            mediaList.clear();
        }
        if (!CollectionUtils.isArrayListEmpty(list)) {
            mediaList.addAll(list);
        } else {
            // An empty next page stops further loading and keeps the existing items; for example,
            // 12 items followed by an empty page leaves 12. An empty first load leaves the grid
            // empty and shows a toast.
            if (isLoadMore) {
                xRecyclerView.noMoreLoading();
            } else {
                showToast("暂无数据");
            }
        }
        // The same list instance is handed to the adapter on every call.
        adapter.setData(mediaList);
    }
}
