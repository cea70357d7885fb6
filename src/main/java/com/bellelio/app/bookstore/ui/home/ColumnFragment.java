/*
 * Shows one home column as a grid of media items with an optional banner header. It is created
 * through newInstance, which stores the column type and id as arguments. initInjector passes those
 * arguments to the presenter. loadData and onRefresh both ask the presenter for the column, and it
 * replies through showBanner, showMediaList and showMessage. The banner is paused or resumed as
 * the fragment is hidden, shown, swiped into view or loses its view. Tapping an item opens a
 * screen chosen by the item's column type.
 */
package com.bellelio.app.bookstore.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.contract.BookContract;
import com.bellelio.app.bookstore.base.BaseFragment;
import com.bellelio.app.bookstore.bean.AdvertBean;
import com.bellelio.app.bookstore.bean.MediaBean;
import com.bellelio.app.bookstore.presenter.ColumnPresenter;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.book.BookDetailActivity;
import com.bellelio.app.bookstore.ui.home.adapter.HomeColumnAdapter;
import com.bellelio.app.bookstore.ui.home.view.HomeBannerView;
import com.bellelio.app.bookstore.ui.periodical.PeriodicalDetailActivity;
import com.bellelio.app.bookstore.ui.video.VideoUrlActivity;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.widget.webview.WebViewActivity;

import java.util.ArrayList;

public class ColumnFragment extends BaseFragment<ColumnPresenter> implements BookContract.ColumnView{
    @BindView(R.id.load_main_layout)
    XRecyclerView xRecyclerView;

    /**
     * Null until the first showBanner call; each lifecycle hook checks for null before forwarding
     * pause or resume.
     */
    private HomeBannerView bannerView;
    private HomeColumnAdapter adapter;
    private ArrayList<MediaBean> mediaList = new ArrayList<>();

    private String columnId;
    private String columnType;
    /**
     * The arguments go into a Bundle and are read back in initInjector under the same two keys.
     */
    public static ColumnFragment newInstance(String columnType, String columnId){
        ColumnFragment fragment = new ColumnFragment();
        Bundle bundle = new Bundle();
        bundle.putString("column_type", columnType);
        bundle.putString("column_id", columnId);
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
        if(null != bundle){
            columnType = bundle.getString("column_type");
            columnId = bundle.getString("column_id");
        }
        // The presenter is built even when no arguments were set, with both values then null.
        mPresenter = new ColumnPresenter(mContext, columnId, columnType);
    }

    @Override
    protected void initViews() {
        GridLayoutManager layoutManager = null;
        // Type "4" gets two columns; every other type, including null, gets three.
        if("4".equals(columnType)){
            layoutManager = new GridLayoutManager(mContext, 2);
        }else{
            layoutManager = new GridLayoutManager(mContext, 3);
        }

        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        // Pull refresh and paging are both off for this list. Reloading goes through loadData and
        // onRefresh instead, and onLoadMore stays empty.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadColumn();
            }

            @Override
            public void onLoadMore() {

            }
        });

        adapter = new HomeColumnAdapter(mContext);
        xRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                if(null != data){
                    MediaBean bean = (MediaBean) data;
                    // An empty column type defaults to "2", the article screen. Unlike
                    // ClassifyNoChildActivity, type "1" sends only the book id, type "3" passes an
                    // empty title, and type "7" opens the video screen. Unknown types do nothing.
                    String type = TextUtils.isEmpty(bean.columnType) ? "2" : bean.columnType;
                    switch (type){
                        case "1":{
                            Intent intent = new Intent(mContext, BookDetailActivity.class);
                            intent.putExtra("bookId", bean.bookId);
                            startActivity(intent);
                        }
                        break;

                        case "2":{
                            Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                            intent.putExtra("title", bean.articleName);
                            intent.putExtra("content", bean.content);
                            intent.putExtra("cover", bean.cover);
                            intent.putExtra("articleId", bean.articleId);
                            mContext.startActivity(intent);
                        }
                        break;

                        case "3":{
                            WebViewActivity.start(mContext, "", bean.previewUrl, bean.videoName, bean.videoId, bean.cover);
                        }
                        break;

                        case "4":
                        case "5":{
                            PeriodicalDetailActivity.start(mContext, bean);
                        }
                        break;

                        case "7":{
                            Intent intent = new Intent(mContext, VideoUrlActivity.class);
                            // file_name is sent under both "fileid" and "filename".
                            intent.putExtra("fileid", bean.file_name);
                            intent.putExtra("typeName", bean.type_name);
                            intent.putExtra("columnType", bean.columnType);
                            intent.putExtra("title", bean.periodicalTitle);
                            intent.putExtra("filename", bean.file_name);
                            startActivity(intent);
                        }
                        break;
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        mPresenter.loadColumn();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        mPresenter.loadColumn();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // A hidden fragment pauses the banner and a shown one resumes it. setUserVisibleHint does
        // the same when the pager changes which page is visible.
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
        // The banner is paused once the view is gone, but the reference itself is kept.
        if (bannerView != null) {
            bannerView.onPause();
        }
    }

    @Override
    public void showBanner(ArrayList<AdvertBean.Picture> pictureList) {
        // A new banner is made on every call. Removing all header views first keeps a single
        // banner header instead of stacking one per response.
        bannerView = new HomeBannerView(mContext);
        bannerView.show(pictureList);
        xRecyclerView.removeAllHeaderViews();
        xRecyclerView.addHeaderView(bannerView);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showMediaList(ArrayList<MediaBean> mediaBeans) {
        // Each response replaces the whole list. An empty or null result leaves the adapter with
        // an empty list and shows no toast.
        xRecyclerView.refreshComplete();
        mediaList.clear();
        if(!CollectionUtils.isListEmpty(mediaBeans)){
            mediaList.addAll(mediaBeans);
        }
        adapter.setData(mediaList);
    }
}
