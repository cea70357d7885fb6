/*
 * Shows a paged list of activities that can be pulled to refresh. The fragment asks
 * ActivityPresenter for pages, and the presenter answers through showActivities. The fragment
 * keeps every loaded item in activityList and hands that list to SpecialAdapter. A false flag to
 * loadActivities starts over and a true flag appends the next page, and showActivities reads the
 * same flag to decide whether to clear the list first. Tapping a row opens ArticleDetailActivity
 * with that row's text, image and id, read from activityList by position.
 */
package com.bellelio.app.bookstore.ui.discover;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.contract.DiscoverContract;
import com.bellelio.app.bookstore.presenter.ActivityPresenter;
import com.bellelio.app.bookstore.base.BaseFragment;
import com.bellelio.app.bookstore.bean.ActivityBean;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.discover.adapter.SpecialAdapter;
import com.bellelio.app.bookstore.ui.home.ArticleDetailActivity;
import com.bellelio.app.bookstore.utils.CollectionUtils;

import java.util.ArrayList;

public class SpecialFragment extends BaseFragment<ActivityPresenter> implements DiscoverContract.ActivityView {

    /**
     * SpecialFragment_ViewBinding fills this field; it is null before binding and after unbind.
     */
    @BindView(R.id.load_main_layout)
    XRecyclerView xRecyclerView;

    /**
     * Holds every page loaded so far, and item clicks index into it, so it must stay in step with
     * what the adapter shows.
     */
    private ArrayList<ActivityBean> activityList = new ArrayList<>();
    private SpecialAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.common_fragment;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The first load asks for the first page, not for an append.
        mPresenter.loadActivities(false);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        mPresenter.loadActivities(false);
    }

    @Override
    protected void initInjector() {
        // mPresenter must be set here, because loadData, onRefresh and the loading listener call
        // it without a null check.
        mPresenter = new ActivityPresenter();
    }

    @Override
    protected void initViews() {
        xRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SpecialAdapter(mContext);
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        // onRefresh reloads the list from the start, onLoadMore appends the next page
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadActivities(false);
            }

            @Override
            public void onLoadMore() {
                mPresenter.loadActivities(true);
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                // Ignores positions past the loaded list; for example, position 5 with only five
                // items held (indices 0 to 4) returns without opening anything.
                if (CollectionUtils.isArrayListEmpty(activityList) || activityList.size() <= position) {
                    return;
                }
                Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                intent.putExtra("title", "活动详情");
                intent.putExtra("content", activityList.get(position).text);
                intent.putExtra("cover", activityList.get(position).imgUrl);
                intent.putExtra("articleId", activityList.get(position).activityId);
                intent.putExtra("showCollection", false);
                mContext.startActivity(intent);
            }
        });
    }


    @Override
    public void showActivities(ArrayList<ActivityBean> activities, boolean isLoadMore) {
        // Stops the refresh or load-more indicator on every answer, empty ones included, so it
        // never keeps spinning.
        xRecyclerView.refreshComplete();
        // A non-append answer replaces the whole list, so a refresh that returns 3 items after 20
        // were loaded leaves 3.
        if (!isLoadMore) {
            activityList.clear();
        }
        if (!CollectionUtils.isArrayListEmpty(activities)) {
            activityList.addAll(activities);
        } else if (isLoadMore) {
            xRecyclerView.noMoreLoading();
        } else {
            showToast("暂无数据");
        }
        // The same list instance is passed every time, so the adapter shows whatever activityList
        // currently holds.
        adapter.setData(activityList);
    }
}
