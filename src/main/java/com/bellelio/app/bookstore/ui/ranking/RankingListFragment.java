/*
 * Shows the ranking as a pageable list. loadData and pull-to-refresh ask RankingPresenter for the
 * first page, reaching the end asks for the next page, and the presenter answers through
 * showLogList or onLoadError. logList holds every row loaded so far and is handed to
 * RankingListAdapter after each answer. Tapping a row opens BookDetailActivity with that row's
 * fileid.
 */
package com.bellelio.app.bookstore.ui.ranking;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.contract.RankingContract;
import com.bellelio.app.bookstore.presenter.RankingPresenter;
import com.bellelio.app.bookstore.base.BaseFragment;
import com.bellelio.app.bookstore.bean.LogBean;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.book.BookDetailActivity;
import com.bellelio.app.bookstore.utils.CollectionUtils;

import java.util.ArrayList;

public class RankingListFragment extends BaseFragment<RankingPresenter> implements
        RankingContract.RankingView {

    @BindView(R.id.load_main_layout)
    XRecyclerView xRecyclerView;
    /**
     * Shared by showLogList, which replaces or extends it, and the click listener, which reads
     * from it by position.
     */
    private ArrayList<LogBean> logList = new ArrayList<>();
    private RankingListAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.common_fragment;
    }

    @Override
    protected void initInjector() {
        mPresenter = new RankingPresenter(mContext);
    }

    @Override
    protected void loadData() {
        super.loadData();
        mPresenter.loadPage(false);
    }

    @Override
    protected void initViews() {
        xRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        xRecyclerView.removeAllHeaderViews();
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadPage(false);
            }

            @Override
            public void onLoadMore() {
                mPresenter.loadPage(true);
            }
        });
        adapter = new RankingListAdapter(mContext);
        xRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // Reads from logList, not the data argument, and ignores any position the list
                // does not hold.
                if (CollectionUtils.isArrayListEmpty(logList) || logList.size() <= position) {
                    return;
                }
                Intent intent = new Intent(mContext, BookDetailActivity.class);
                intent.putExtra("bookId", logList.get(position).fileid);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onLoadError(String error) {
        // Ends the refresh or load more, so the list can be pulled or paged again.
        xRecyclerView.refreshComplete();
        showToast(error);
    }

    @Override
    public void showLogList(ArrayList<LogBean> list, boolean isLoadMore) {
        xRecyclerView.refreshComplete();
        // A first page or refresh replaces the rows, and a load-more appends to them: a refresh
        // returning 20 items after 40 were shown leaves 20 rows.
        if (!isLoadMore) {
            logList.clear();
        }
        // For an empty result, a load-more turns paging off with noMoreLoading, while a first page
        // shows a toast and leaves the cleared list empty.
        if (!CollectionUtils.isArrayListEmpty(list)) {
            logList.addAll(list);
        } else if (isLoadMore) {
            xRecyclerView.noMoreLoading();
        } else {
            showToast("暂无数据");
        }
        // Runs in every case, so an emptied list also empties the adapter.
        adapter.setData(logList);
    }
}
