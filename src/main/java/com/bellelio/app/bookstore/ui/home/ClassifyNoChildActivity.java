/*
 * Shows a refreshable, pageable list of media items for one category, chosen by a column type and
 * classify id that arrive as intent extras. initInjector reads the extras, picks the title and
 * builds the presenter. onCreate then sets up the list and requests the first page. The presenter
 * answers through showMediaList, which either replaces or extends the shared mediaList and hands
 * it to HomeMediaAdapter. Tapping an item opens a detail screen chosen by the item's own column
 * type, and Glide image loading is paused while the list scrolls.
 */
package com.bellelio.app.bookstore.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.contract.ClassifyContract;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.bean.MediaBean;
import com.bellelio.app.bookstore.presenter.PeriodicalMediaPresenter;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.book.BookDetailActivity;
import com.bellelio.app.bookstore.ui.home.adapter.HomeMediaAdapter;
import com.bellelio.app.bookstore.ui.periodical.PeriodicalDetailActivity;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.utils.TitleBar;
import com.bellelio.app.bookstore.widget.webview.WebViewActivity;

import java.util.ArrayList;

/**
 * <p>描述：首页分类页（无二级级目录）</p>
 */
public class ClassifyNoChildActivity extends BaseActivity<PeriodicalMediaPresenter> implements ClassifyContract.PeriodicalMediaView{
    /**
     * The generated binding class assigns this from R.id.load_main_layout, so it is null until
     * binding has run.
     */
    @BindView(R.id.load_main_layout)
    XRecyclerView xRecyclerView;

    private HomeMediaAdapter adapter;
    /**
     * This activity owns the backing list: a refresh clears it, a load-more page appends to it,
     * and the same instance goes to the adapter after each response.
     */
    private ArrayList<MediaBean> mediaList = new ArrayList<>();

    /**
     * It is only read from the extras and passed on to the book detail and web view screens. start
     * does not put it, so it is null when the activity is launched that way.
     */
    private String columnName;
    private String columnType;
    private String classifyId;
    private String title;
    /**
     * Puts the type and id under "column_type" and "classify_id", the keys initInjector reads. No
     * title or columnName is added, so the title then follows the column type.
     */
    public static void start(Context context, String columnType, String classifyId){
        Intent intent = new Intent(context, ClassifyNoChildActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("column_type", columnType);
        bundle.putString("classify_id", classifyId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.common_activity;
    }

    @Override
    protected void initInjector() {
        Bundle bundle = getIntent().getExtras();
        // Extras may be absent. Then all four fields stay null and the presenter is built with a
        // null type and id.
        if(null != bundle){
            columnName = bundle.getString("columnName");
            columnType = bundle.getString("column_type");
            classifyId = bundle.getString("classify_id");

            String mediaTitle = bundle.getString("title");

            // An explicit "title" extra wins. Otherwise the title follows the type, e.g. "5" gives
            // "期刊". A type outside "1" to "5" leaves title null.
            if(!TextUtils.isEmpty(mediaTitle)){
                title = mediaTitle;
            }else{
                if("4".equals(columnType)){
                    title = "报纸";
                }else if("5".equals(columnType)){
                    title = "期刊";
                }else if("1".equals(columnType)){
                    title = "图书";
                }else if("2".equals(columnType)){
                    title = "悦读";
                }else if("3".equals(columnType)){
                    title = "视听";
                }
            }
        }
        // The presenter is built after the extras are read because its constructor takes the type
        // and id. It is created even when the bundle was missing.
        mPresenter = new PeriodicalMediaPresenter(mContext, columnType, classifyId);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        TitleBar.setupTitle(this, title, R.mipmap.common_back_icon, false, true);

        // GridLayoutManager is a subclass of LinearLayoutManager, so one variable holds either.
        // Type "4" gives two columns, "3" gives three, and any other value gives a single-column
        // list.
        LinearLayoutManager layoutManager = null;
        if("4".equals(columnType)){
            layoutManager = new GridLayoutManager(mContext, 2);
        }else if("3".equals(columnType)){
            layoutManager = new GridLayoutManager(mContext, 3);
        }else{
            layoutManager = new LinearLayoutManager(mContext);
        }

        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Types "4" and "5" fetch through loadMedia and all others through
                // loadColumnMedia. The flag is false for a pull refresh and true for the next
                // page, the same split initDatas uses.
                if("4".equals(columnType) || "5".equals(columnType)){
                    mPresenter.loadMedia(false);
                }else{
                    mPresenter.loadColumnMedia(false);
                }
            }

            @Override
            public void onLoadMore() {
                if("4".equals(columnType) || "5".equals(columnType)){
                    mPresenter.loadMedia(true);
                }else{
                    mPresenter.loadColumnMedia(true);
                }
            }
        });

        adapter = new HomeMediaAdapter(mContext);
        xRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                if(null != data){
                    MediaBean bean = (MediaBean) data;
                    // An item with an empty column type is treated as "2" and opens the article
                    // screen. Values outside "1" to "5" match no case, and nothing opens.
                    String type = TextUtils.isEmpty(bean.columnType) ? "2" : bean.columnType;
                    switch (type){
                        case "1":{
                            // This screen's columnName is sent along with the book id.
                            startActivity(new Intent(mContext, BookDetailActivity.class).putExtra("bookId", bean.bookId)
                                    .putExtra("columnName", columnName));
                        }
                        break;

                        case "2":{
                            Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                            intent.putExtra("title", bean.articleName);
                            intent.putExtra("content", bean.content);
                            intent.putExtra("cover", bean.cover);
                            intent.putExtra("articleId", bean.articleId);
                            startActivity(intent);
                        }
                        break;

                        case "3":{
                            // The column name is passed as the first argument, the title, for the
                            // web view.
                            WebViewActivity.start(mContext, columnName, bean.previewUrl, bean.videoName, bean.videoId, bean.cover);
                        }
                        break;

                        case "4":
                        case "5":{
                            PeriodicalDetailActivity.start(mContext, bean);
                        }
                        break;
                    }
                }
            }
        });

        //解决Item刷新动画卡顿问题
        RecyclerView.ItemAnimator animator = xRecyclerView.getItemAnimator();
        // Change animations are turned off only when the animator is a SimpleItemAnimator; any
        // other animator is left as it is.
        if(animator instanceof SimpleItemAnimator){
            ((SimpleItemAnimator)animator).setSupportsChangeAnimations(false);
        }

        xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // One call is made when scrolling stops, the other
                // while dragging or flinging. Exceptions are printed and swallowed, so a failure
                // here never ends the scroll callback.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try{
                        // Glide.with needs a context, so nothing is paused or resumed once
                        // mContext is gone.
                        if(mContext != null) {
                            Glide.with(mContext).resumeRequests();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    try{
                        if(mContext != null){
                            Glide.with(mContext).pauseRequests();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        // Requests the first page, using the same type split as the pull-refresh listener.
        if("4".equals(columnType) || "5".equals(columnType)){
            mPresenter.loadMedia(false);
        }else{
            mPresenter.loadColumnMedia(false);
        }
    }

    @Override
    public void showMediaList(ArrayList<MediaBean> mediaBeans, boolean isLoadMore) {
        // The header's refresh state is ended on every response, including empty ones and
        // load-more pages.
        xRecyclerView.refreshComplete();
        // A refresh replaces the content and a load-more appends. For example, 20 items followed
        // by a page of 10 gives 30, while a refresh that returns 10 gives 10.
        if(!isLoadMore){
            mediaList.clear();
        }

        if(!CollectionUtils.isListEmpty(mediaBeans)){
            mediaList.addAll(mediaBeans);
        }else{
            // An empty page ends paging through noMoreLoading. An empty refresh leaves the list
            // cleared and shows a toast instead.
            if(isLoadMore){
                xRecyclerView.noMoreLoading();
            }else{
                showToast("暂无数据");
            }
        }

        // This is called on every response, so an empty refresh still clears what the adapter
        // shows.
        adapter.setData(mediaList);
    }
}
