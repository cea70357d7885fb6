/*
 * A LinearLayout that shows one column's media list in an XRecyclerView, with pull-to-refresh,
 * paging and a load-state overlay. It attaches itself to a MediaListPresenter, which calls back
 * showContentList and the show* state methods. hasChild and columnType together choose the loader,
 * the layout manager, whether load-more is on and which screen a tap opens. currentList
 * accumulates pages and goes to both the adapter and ClassifyChildActivity; onDestroy detaches the
 * presenter.
 */
package com.bellelio.app.bookstore.ui.book.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.contract.ColumnContract;
import com.bellelio.app.bookstore.presenter.MediaListPresenter;
import com.bellelio.app.bookstore.bean.ColumnBean;
import com.bellelio.app.bookstore.bean.MediaBean;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.book.adapter.StudyAdapter;
import com.bellelio.app.bookstore.ui.home.ArticleDetailActivity;
import com.bellelio.app.bookstore.ui.home.ClassifyChildActivity;
import com.bellelio.app.bookstore.ui.periodical.PeriodicalDetailActivity;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.widget.LoadDataLayout;

import java.util.ArrayList;

public class StudyView extends LinearLayout implements ColumnContract.MediaListView {

    private XRecyclerView xRecyclerView;//显示内容的控件
    private LoadDataLayout mLoadDataLayout;
    private StudyAdapter mAdapter;
    /**
     * Survives across loads: it is cleared on a refresh, appended to on load-more, and passed as
     * the adapter's data.
     */
    private ArrayList<MediaBean> currentList = new ArrayList<>();

    private Context mContext;
    private MediaListPresenter mPresenter;

    private String columnId;
    private String columnType;
    private String hasChild;

    /**
     * The XML constructors leave columnId, columnType and hasChild null, so init picks the linear
     * layout, enables load-more and requests no data.
     */
    public StudyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StudyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The fields must be set before init, because initViews reads columnType to choose the layout
     * manager and load-more. loadData then makes the first request.
     */
    public StudyView(Context context, String columnId, String columnType, String hasChild) {
        super(context);
        this.columnId = columnId;
        this.columnType = columnType;
        this.hasChild = hasChild;
        init(context);
        loadData();
    }

    private void init(Context context) {
        mContext = context;
        // Inflates into this view itself, so the findViewById calls in initViews find the layout's
        // children.
        inflate(mContext, R.layout.common_fragment, this);
        initInjector();
        // The view is attached before initViews runs, so the presenter has a target for its
        // callbacks.
        mPresenter.attachView(this);
        initViews();
    }

    protected void initInjector() {
        mPresenter = new MediaListPresenter(mContext);
    }

    protected void initViews() {
        mLoadDataLayout = findViewById(R.id.load_data_layout);
        xRecyclerView = findViewById(R.id.load_main_layout);

        mLoadDataLayout.setMainLayout(xRecyclerView);
        mLoadDataLayout.setOnLoadFailedRefreshClickListener(new LoadDataLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                StudyView.this.onRefresh();
            }
        });
        LinearLayoutManager linearLayoutManager;
        // Column type "4" gets a two-column grid; GridLayoutManager extends LinearLayoutManager,
        // which lets one variable hold either.
        if ("4".equals(columnType)) {
            linearLayoutManager = new GridLayoutManager(mContext, 2);
        } else {
            linearLayoutManager = new LinearLayoutManager(mContext);
        }
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setPullRefreshEnabled(true);
        // Types "1" and "5" turn load-more off, so only pull-to-refresh reloads them.
        if ("1".equals(columnType) || "5".equals(columnType)) {//更多页面
            xRecyclerView.setLoadingMoreEnabled(false);
        } else {
            xRecyclerView.setLoadingMoreEnabled(true);
        }
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Uses the same condition as loadData and onRefresh: hasChild "1" or type "4", "5"
                // or "7" goes to loadMediaList with columnType, and every other column goes to
                // paged loading. The boolean tells showContentList whether to append.
                if ("1".equals(hasChild) || "4".equals(columnType) || "5".equals(columnType) || "7".equals(columnType)) {
                    mPresenter.loadMediaList(columnId, columnType, false);
                } else {
                    mPresenter.loadPagedMediaList(columnId, false);
                }
            }

            @Override
            public void onLoadMore() {
                if ("1".equals(hasChild) || "4".equals(columnType) || "5".equals(columnType) || "7".equals(columnType)) {
                    mPresenter.loadMediaList(columnId, columnType, true);
                } else {
                    mPresenter.loadPagedMediaList(columnId, true);
                }
            }
        });

        mAdapter = new StudyAdapter(mContext);
        xRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object obj, int pos) {
                // Routing: isChild "1" opens the child list keyed by columnId. Types "5", "1", "3"
                // and "7" open it keyed by type_name. Type "4" opens the periodical detail, and
                // any other type opens the article detail with its extras.
                if (obj != null) {
                    MediaBean bean = ((MediaBean) obj);
                    if ("1".equals(bean.isChild)) {
                        ClassifyChildActivity.start(mContext, columnType, columnId, currentList, pos);
                    } else {
                        if ("5".equals(columnType) || "1".equals(columnType) || "3".equals(columnType) || "7".equals(columnType)) {
                            ClassifyChildActivity.start(mContext, columnType, bean.type_name, currentList, pos);
                        } else {
                            if ("4".equals(columnType)) {
                                PeriodicalDetailActivity.start(mContext, bean);
                            } else {
                                Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                                intent.putExtra("title", bean.articleName);
                                intent.putExtra("content", bean.content);
                                intent.putExtra("cover", bean.cover);
                                intent.putExtra("articleId", bean.articleId);
                                mContext.startActivity(intent);
                            }
                        }
                    }
                }
            }
        });

        // Turning off change animations stops rows from cross-fading each time the data is reset.
        RecyclerView.ItemAnimator itemAnimator = xRecyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Idle resumes Glide requests and other scroll states pause them. Any
                // exception is printed and dropped, so scrolling carries on.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        if (StudyView.this.getContext() != null) {
                            Glide.with(StudyView.this.getContext()).resumeRequests();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        if (StudyView.this.getContext() != null) {
                            Glide.with(StudyView.this.getContext()).pauseRequests();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    protected void loadData() {
        if ("1".equals(hasChild) || "4".equals(columnType) || "5".equals(columnType) || "7".equals(columnType)) {
            mPresenter.loadMediaList(columnId, columnType, false);
        } else {
            mPresenter.loadPagedMediaList(columnId, false);
        }
    }

    protected void onRefresh() {
        if ("1".equals(hasChild) || "4".equals(columnType) || "5".equals(columnType) || "7".equals(columnType)) {
            mPresenter.loadMediaList(columnId, columnType, false);
        } else {
            mPresenter.loadPagedMediaList(columnId, false);
        }
    }

    @Override
    public void showMenuList(ArrayList<ColumnBean> menuList) {

    }

    @Override
    public void showContentList(ArrayList<MediaBean> mediaList, boolean isLoadMore) {
        //处理刷新状态
        xRecyclerView.refreshComplete();

        // A fresh load replaces the accumulated items instead of appending to them.
        if (!isLoadMore) {
            currentList.clear();
        }

        //处理加载结果
        if (!CollectionUtils.isListEmpty(mediaList)) {
            currentList.addAll(mediaList);
        } else {
            // An empty load-more page marks the end of the data. An empty first load shows the
            // no-content state, and the adapter then receives the already-cleared empty list.
            if (isLoadMore) {
                xRecyclerView.noMoreLoading();
            } else {
                showNone();
            }
        }

        // The adapter receives the same list object on every load.
        mAdapter.setData(currentList);
    }

    public void showLoading() {
        // Does nothing when called before initViews has assigned the layout.
        if (mLoadDataLayout != null)
            mLoadDataLayout.showLayoutByLoadDataState(LoadDataLayout.STATE_LOAD_DATA);
    }

    @Override
    public void showContent() {
        if (mLoadDataLayout != null)
            mLoadDataLayout.showLayoutByLoadDataState(LoadDataLayout.STATE_LOAD_DATA_SUCCESS);
    }

    @Override
    public void showError() {
        if (mLoadDataLayout != null)
            mLoadDataLayout.showLayoutByLoadDataState(LoadDataLayout.STATE_NET_ERROR);
    }

    @Override
    public void showNone() {
        if (mLoadDataLayout != null)
            mLoadDataLayout.showLayoutByLoadDataState(LoadDataLayout.STATE_LOAD_DATA_NO_CONTENT);
    }

    /**
     * The owner calls this when the view is torn down; it undoes the attachView made in init.
     */
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
