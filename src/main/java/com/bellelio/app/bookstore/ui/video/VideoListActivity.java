/*
 * Lists the media items of one category in a three-column grid with pull-to-refresh and load-more,
 * and opens VideoUrlActivity for a tapped item. The category arrives as a serialized MediaBean
 * extra, is kept in mediaBean, and is passed to the presenter's loadColumn on the first load, on
 * each refresh and on each load-more. Results come back through showMediaList, which replaces or
 * appends to mediaList and hands that list to the adapter.
 */
package com.bellelio.app.bookstore.ui.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.bean.BookInfoBean;
import com.bellelio.app.bookstore.bean.MediaBean;
import com.bellelio.app.bookstore.contract.DetailContract;
import com.bellelio.app.bookstore.presenter.ColumnDetailPresenter;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.video.classify.ClassifyVideoAdapter;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.utils.TitleBar;

import java.util.ArrayList;

//多媒体分类
public class VideoListActivity  extends BaseActivity<ColumnDetailPresenter> implements DetailContract.ColumnViewContract{

    /**
     * The category being shown; every loadColumn call passes this same object.
     */
    private MediaBean mediaBean ;
    private String videoName;
    private ClassifyVideoAdapter adapter;

    /**
     * Accumulates pages: it is cleared on a first load or refresh, grown on load-more, and is the
     * list the adapter always receives.
     */
    private ArrayList<MediaBean> mediaList = new ArrayList<>();

    @BindView(R.id.load_main_layout)XRecyclerView xRecyclerView;

    /**
     * Starts the screen with the category stored under the "mediaBean" key, which onCreate reads
     * back.
     */
    public static void start(Context context, MediaBean mediaBean) {
        Intent starter = new Intent(context, VideoListActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("mediaBean",mediaBean);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getIntent().getExtras();
        // With no extras at all, mediaBean stays null; with extras but no bean, a blank MediaBean
        // is used and videoName stays null, so the title bar gets no text.
        if(bundle != null){
            mediaBean= (MediaBean)bundle.getSerializable("mediaBean");
            if(mediaBean != null){
                videoName=mediaBean.outVideoName;
            } else {
                mediaBean=new MediaBean();
            }
        }
        // videoName must be set before initViews, because the title bar is built from it there.
        initViews();
        initDatas();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.common_activity;
    }


    @Override
    protected void initViews() {
        TitleBar.setupTitle(this, videoName, R.mipmap.common_back_icon, false, true);

        // Three items per row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext,3);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // false asks for a fresh first page and true for the next page; showMediaList's
                // isLoad flag likewise decides between clearing and appending.
                mPresenter.loadColumn(mediaBean,false);
            }

            @Override
            public void onLoadMore() {
                mPresenter.loadColumn(mediaBean,true);
            }
        });
        adapter = new ClassifyVideoAdapter(mContext);
        xRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view,Object data,int position) {
                // Taps that carry no data are ignored.
                if(data != null){
                    MediaBean item = (MediaBean)data;
                    Intent intent = new Intent(mContext, VideoUrlActivity.class);
                    // fileid comes from the category bean while the other extras come from the
                    // tapped item; the keys match those read in VideoUrlActivity.initInjector.
                    intent.putExtra("fileid", mediaBean.type_name);
                    intent.putExtra("typeName", item.type_name);
                    intent.putExtra("columnType", item.columnType);
                    intent.putExtra("title", item.periodicalTitle);
                    intent.putExtra("filename", item.file_name);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        mPresenter.loadColumn(mediaBean,false);
    }

    @Override
    protected void initInjector() {
        mPresenter = new ColumnDetailPresenter(mContext);
    }

    @Override
    public void showBookInfo(BookInfoBean bookInfo) {

    }

    @Override
    public void showMediaList(ArrayList<MediaBean> resultList,boolean isLoad) {
        // Called first, so the loading indicator stops even when the page turns out empty.
        xRecyclerView.refreshComplete();
        if(!isLoad){
            // A refresh replaces earlier pages: with two pages of 12 loaded, a refresh returning
            // 12 leaves 12 items, not 36.
            mediaList.clear();
        }
        if(!CollectionUtils.isListEmpty(resultList)){
            mediaList.addAll(resultList);
        }else{
            // An empty appended page goes to the recycler view's noMoreLoading(), while an empty first
            // page shows the toast instead.
            if(isLoad){
                xRecyclerView.noMoreLoading();
            }else{
                showToast("暂无数据");
            }
        }
        // The whole accumulated list is handed over each time, including after an empty page.
        adapter.setData(mediaList);
    }

    @Override
    public void onCollectionAdded(int collectionId) {

    }

    @Override
    public void onCollectionRemoved() {

    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void showLoading() {
        // The loading callbacks map onto the base activity's progress dialog.
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

}
