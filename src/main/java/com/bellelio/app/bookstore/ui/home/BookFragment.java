/*
 * Shows one home column as a single list, with an optional banner header on top and
 * recommended-book rows below. HomeColumnPresenter supplies both for the column type and id passed
 * in through newInstance. loadData asks the presenter for the column's media, and showBanner and
 * showMediaList receive the results. Tapping a book opens its detail page. A row's more button
 * opens ClassifyChildActivity with the whole list, so the rows become tabs there. The banner is
 * paused and resumed along with the fragment's hidden and visible state.
 */
package com.bellelio.app.bookstore.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.contract.BookContract;
import com.bellelio.app.bookstore.presenter.HomeColumnPresenter;
import com.bellelio.app.bookstore.base.BaseFragment;
import com.bellelio.app.bookstore.bean.AdvertBean;
import com.bellelio.app.bookstore.bean.MediaBean;
import com.bellelio.app.bookstore.ui.book.BookDetailActivity;
import com.bellelio.app.bookstore.ui.home.adapter.RecommendBookAdapter;
import com.bellelio.app.bookstore.ui.home.view.HomeBannerView;
import com.bellelio.app.bookstore.utils.CollectionUtils;

import java.util.ArrayList;

/**
 * 图书分类第一层
 */

public class BookFragment extends BaseFragment<HomeColumnPresenter> implements BookContract.ColumnView {
    /**
     * Owned here and handed to both the adapter and ClassifyChildActivity. showMediaList replaces
     * its contents in place rather than swapping the instance.
     */
    private ArrayList<MediaBean> mediaList = new ArrayList<>();
    @BindView(R.id.load_main_layout)
    XRecyclerView xRecyclerView;
    private String columnId;
    private String columnType;
    private HomeBannerView bannerView;
    private RecommendBookAdapter adapter;

    /**
     * New instance book fragment.
     *
     * @param columnType the column type
     * @param id         the id
     * @return the book fragment
     */
    public static BookFragment newInstance(String columnType,String id) {
        // The argument keys must match the ones read back in initInjector.
        BookFragment fragment = new BookFragment();
        Bundle bundle = new Bundle();
        bundle.putString("column_type", columnType);
        bundle.putString("column_id", id);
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
            columnId = bundle.getString("column_id");
            columnType = bundle.getString("column_type");
        }
        // The presenter is built from whatever the arguments held. Without arguments, both values
        // are null.
        mPresenter = new HomeColumnPresenter(mContext, columnType,columnId);
    }

    @Override
    protected void initViews() {
        xRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Both gestures are turned off, so the list loads through loadData. The listener's refresh
        // hook reloads the column, and its load-more hook does nothing.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadColumnMedia();
            }

            @Override
            public void onLoadMore() {

            }
        });
        adapter = new RecommendBookAdapter(mContext, new RecommendBookAdapter.RecommendListener() {
            @Override
            public void onMoreClick(MediaBean bean, int index) {
                // Passes type "1" together with the full list and the row index, so the child
                // screen shows every row as a tab and opens on the tapped one. For example, index
                // 2 of 5 rows opens the third tab, and type "1" gives that screen the fallback
                // title.
                ClassifyChildActivity.start(mContext, "1",
                        bean.columnId, mediaList, index);
            }

            @Override
            public void onBookClick(MediaBean bean) {
                Intent startBook = new Intent(mContext, BookDetailActivity.class);
                startBook.putExtra("bookId", bean.bookId);
                startActivity(startBook);
            }
        });
        xRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        mPresenter.loadColumnMedia();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // bannerView exists only after showBanner has run, so each branch checks it for null.
        if(hidden){
            if(bannerView != null){
                bannerView.onPause();
            }
        }else{
            if(bannerView != null){
                bannerView.onResume();
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            if(bannerView != null){
                bannerView.onResume();
            }
        }else{
            if(bannerView != null){
                bannerView.onPause();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The field still holds the banner after the view is destroyed, so the banner is paused
        // here.
        if(bannerView != null){
            bannerView.onPause();
        }
    }

    @Override
    public void showBanner(ArrayList<AdvertBean.Picture> banners) {
        // A new banner view is built on each call, and existing headers are removed first, so the
        // list keeps only one banner header.
        bannerView = new HomeBannerView(mContext);
        bannerView.show(banners);
        xRecyclerView.removeAllHeaderViews();
        xRecyclerView.addHeaderView(bannerView);
    }

    @Override
    public void showMediaList(ArrayList<MediaBean> list) {
        // Ends any refresh indicator before the data is swapped.
        xRecyclerView.refreshComplete();
        mediaList.clear();
        // An empty result leaves the list cleared, so the adapter shows no rows.
        if (!CollectionUtils.isArrayListEmpty(list)) {
            mediaList.addAll(list);
        }
        adapter.setData(mediaList);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }
}
