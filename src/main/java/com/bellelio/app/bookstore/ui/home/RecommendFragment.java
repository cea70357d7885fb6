/*
 * Shows the recommendation tab: a SwipeRefreshLayout wraps a three-column XRecyclerView whose
 * header is a banner carousel. The first load, a code-triggered refresh and a swipe all call the
 * presenter's loadHome, which answers through showBanners, showMediaList, showError or
 * showMessage. showBanners replaces the header banner on every load. The lifecycle overrides pause
 * or resume that banner when the fragment is hidden, paged away, paused or loses its view. Tapping
 * an item opens a detail screen chosen by the item's columnType.
 */
package com.bellelio.app.bookstore.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.contract.HomeContract;
import com.bellelio.app.bookstore.presenter.HomePresenter;
import com.bellelio.app.bookstore.base.BaseFragment;
import com.bellelio.app.bookstore.bean.AdvertBean;
import com.bellelio.app.bookstore.bean.MediaBean;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.book.BookDetailActivity;
import com.bellelio.app.bookstore.ui.home.adapter.HomeRecommendAdapter;
import com.bellelio.app.bookstore.ui.home.view.HomeBannerView;
import com.bellelio.app.bookstore.ui.periodical.PeriodicalDetailActivity;
import com.bellelio.app.bookstore.ui.video.VideoUrlActivity;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.widget.webview.WebViewActivity;

import java.util.ArrayList;

/**
 * 推荐页面
 */
public class RecommendFragment extends BaseFragment<HomePresenter> implements HomeContract.ColumnView {


    @BindView(R.id.load_main_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recommend_recyclerView)
    XRecyclerView xRecyclerView;

    private HomeRecommendAdapter adapter;
    private ArrayList<MediaBean> mediaList = new ArrayList<>();
    private HomeBannerView bannerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initInjector() {
        // The presenter built here is the one that loadData, onRefresh and both refresh listeners
        // call.
        mPresenter = new HomePresenter(mContext);
    }

    @Override
    protected void loadData() {
        // The spinner is turned off in showMediaList, or in showError when the load fails.
        swipeRefreshLayout.setRefreshing(true);
        mPresenter.loadHome();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // The spinner is set explicitly because this refresh starts in code rather than from a
        // swipe gesture.
        swipeRefreshLayout.setRefreshing(true);
        mPresenter.loadHome();
    }

    @Override
    protected void initViews() {


        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.blue, R.color.green, R.color.pink);
        // On a swipe, SwipeRefreshLayout shows its own spinner, so this listener only has to
        // request new data.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadHome();
            }
        });

        // The grid is vertical with three items per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 3);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(mLayoutManager);
        // Pull refresh and load more are both switched off on the list, which leaves swiping to
        // the outer SwipeRefreshLayout.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadHome();
            }

            @Override
            public void onLoadMore() {

            }
        });


        adapter = new HomeRecommendAdapter(mContext);
        xRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                if (object != null) {
                    MediaBean bean = (MediaBean) object;
                    // TextUtils.isEmpty is true for null as well as "", so an item with no
                    // columnType falls back to "2" and opens the article screen; a type that
                    // matches no case, such as "6", does nothing.
                    String columnType = "2";
                    if (!TextUtils.isEmpty(bean.columnType)) {
                        columnType = bean.columnType;
                    }
                    switch (columnType) {
                        case "1":
                            //图书
                            Intent bookIntent = new Intent(mContext, BookDetailActivity.class);
                            bookIntent.putExtra("bookId", bean.bookId);
                            startActivity(bookIntent);
                            break;
                        case "2":
                            //阅读
                            Intent articleIntent = new Intent(mContext, ArticleDetailActivity.class);
                            articleIntent.putExtra("title", bean.articleName);
                            articleIntent.putExtra("content", bean.content);
                            articleIntent.putExtra("cover", bean.cover);
                            articleIntent.putExtra("articleId", bean.articleId);
                            mContext.startActivity(articleIntent);
                            break;
                        case "3":
                            //视听
                            WebViewActivity.start(mContext, "", bean.previewUrl, bean.videoName, bean.videoId, bean.videoCover);
                            break;
                        case "4":
                            //报纸
                            bean.paper_name = bean.paperName;
                            bean.lasted = bean.periodicalLasted;
                            PeriodicalDetailActivity.start(mContext, bean);
                            break;
                        case "5":
                            //期刊
                            bean.lasted = bean.periodicalLasted;
                            PeriodicalDetailActivity.start(mContext, bean);
                            break;
                        case "7":
                            //视频
                            Intent intent = new Intent(mContext, VideoUrlActivity.class);
                            // fileName is sent under both "fileid" and "filename", and the title
                            // is taken from periodicalName.
                            intent.putExtra("fileid", bean.fileName);
                            intent.putExtra("typeName", bean.type_name);
                            intent.putExtra("columnType", bean.columnType);
                            intent.putExtra("title", bean.periodicalName);
                            intent.putExtra("filename", bean.fileName);
                            startActivity(intent);
                            break;
                    }
                }
            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding or showing through a fragment transaction pauses or resumes the banner; the null
        // checks cover calls that come before showBanners has created a banner.
        if (hidden) {
            if (bannerView != null) {
                bannerView.onPause();
            }
        } else {
            if (bannerView != null) {
                bannerView.onResume();
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A fragment paged inside a ViewPager reports its visibility here rather than through
        // onHiddenChanged, so the banner is paused or resumed on this path too.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (bannerView != null) {
                bannerView.onResume();
            }
        } else {
            if (bannerView != null) {
                bannerView.onPause();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This only pauses the banner; bannerView keeps its reference until a later showBanners
        // replaces it.
        if (bannerView != null) {
            bannerView.onPause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.onPause();
        }
    }

    @Override
    public void showBanners(ArrayList<AdvertBean.Picture> bannerList) {
        // The old banner is paused before it is dropped, so it does not keep cycling after it
        // leaves the header.
        if (bannerView != null) {
            bannerView.onPause();
            bannerView = null;
        }
        bannerView = new HomeBannerView(mContext);
        bannerView.show(bannerList);
        // Removing every header first keeps exactly one banner at the top, however many times the
        // home data reloads.
        xRecyclerView.removeAllHeaderViews();
        xRecyclerView.addHeaderView(bannerView);
        // After 200 ms the list is told that its refresh has finished. The no-argument Handler
        // binds to the calling thread's Looper, so this must be called on a thread that has one,
        // such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                xRecyclerView.refreshComplete();
            }
        }, 200);
    }

    @Override
    public void showMediaList(ArrayList<MediaBean> mediaData) {
        // This stops the spinner no matter how the load began.
        swipeRefreshLayout.setRefreshing(false);
        showContent();
        // The list is cleared and refilled rather than appended to, so each load replaces the
        // earlier items; a result that the check finds empty leaves the list empty and shows a
        // toast instead.
        mediaList.clear();
        if (!CollectionUtils.isArrayListEmpty(mediaData)) {
            mediaList.addAll(mediaData);
        } else {
            showToast("暂无数据");
        }
        adapter.setData(mediaList);
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void showError() {
        super.showError();
        // The spinner is stopped after the base class has shown its error state.
        swipeRefreshLayout.setRefreshing(false);
    }

}
