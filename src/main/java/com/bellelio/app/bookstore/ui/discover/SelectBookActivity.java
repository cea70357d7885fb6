/*
 * Shows the user's bookshelf as a three-column grid with paged loading and returns the tapped book
 * to its caller. BookshelfPresenter delivers pages to showBooks, which keeps the local books list
 * in step with the adapter. Tapping a book puts it in a "bookBean" extra, sets RESULT_OK and
 * finishes. The cancel button finishes without setting a result.
 */
package com.bellelio.app.bookstore.ui.discover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.xrecyclerview.XRecyclerView;
import com.example.xrecyclerview.b;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.contract.BookshelfContract;
import com.bellelio.app.bookstore.presenter.BookshelfPresenter;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.bean.BookBean;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.discover.adapter.BookAdapter;
import com.bellelio.app.bookstore.utils.CollectionUtils;

import java.util.ArrayList;

public class SelectBookActivity extends BaseActivity<BookshelfPresenter> implements BookshelfContract.BookshelfView {
    @BindView(R.id.load_main_layout)
    XRecyclerView xRecyclerView;

    private BookAdapter adapter;

    private ArrayList<BookBean> books = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initDatas();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_book;
    }

    @Override
    protected void initViews() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(gridLayoutManager);
        xRecyclerView.addItemDecoration(new b(15));
        // Only load-more is enabled, so onRefresh below is left empty. Each further page is
        // requested with true so it is appended.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                mPresenter.loadBookshelf(true);
            }
        });

        // A plain TextView serves as the list header. Its padding of 15 is in raw pixels and its
        // text size of 16 is in sp.
        TextView headerView = new TextView(mContext);
        headerView.setText("我的书架");
        headerView.setTextColor(mContext.getResources().getColor(R.color.black_252525_color));
        headerView.setTextSize(16);
        headerView.setPadding(15, 15, 15, 15);
        xRecyclerView.addHeaderView(headerView);

        adapter = new BookAdapter(mContext);
        xRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // An empty list or a position at or past the end of books is ignored, so nothing
                // is returned for a tap the list cannot back.
                if (CollectionUtils.isArrayListEmpty(books) || books.size() <= position) {
                    return;
                }

                Bundle bundle = new Bundle();
                // Stored under "bookBean", the key PublishDynamicActivity reads in
                // onActivityResult.
                bundle.putSerializable("bookBean", books.get(position));

                Intent intent = new Intent();
                intent.putExtras(bundle);

                setResult(Activity.RESULT_OK, intent);

                finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        mPresenter.loadBookshelf(false);
    }

    @Override
    protected void initInjector() {
        mPresenter = new BookshelfPresenter();
    }

    @Override
    public void showContent() {
        // nothing to do
    }

    @Override
    public void showError() {
    }

    /**
     * This screen never removes books, so a removal result is ignored.
     */
    @Override
    public void onRemoveSucceeded() {
    }

    @Override
    public void showBooks(ArrayList<BookBean> list, boolean isLoadMore) {
        // Paging works like the comment list: a first page replaces the books and a load-more
        // appends. An empty load-more stops further loading, while an empty first page shows a "no
        // data" toast and leaves the grid empty.
        xRecyclerView.refreshComplete();
        if (!isLoadMore) {
            books.clear();
        }

        if (!CollectionUtils.isArrayListEmpty(list)) {
            books.addAll(list);
        } else if (isLoadMore) {
            xRecyclerView.noMoreLoading();
        } else {
            showToast("暂无数据");
        }

        adapter.setData(books);
    }

    @Override
    public void showMessage(String errMsg) {
        showToast(errMsg);
    }

    /**
     * Loading callbacks show no progress indicator on this screen.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @OnClick(R.id.select_book_cancel_btn)
    public void onClick() {
        finish();
    }
}
