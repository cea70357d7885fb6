/*
 * Shows one article's HTML content in a WebView and, unless the caller turns it off, lets the user
 * collect or uncollect the article from a title-bar icon. Intent extras are read first. The page
 * is then rendered and, when collection is on, the presenter is asked for the current collect
 * state and a reading record is reported. Presenter callbacks update collected, collectionId and
 * readCount, and each one redraws the title bar so the icon matches that state. Add and remove
 * results also post a bus event for other screens.
 */
package com.bellelio.app.bookstore.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.contract.ArticleContract;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.bean.BookInfoBean;
import com.bellelio.app.bookstore.http.event.BusEvent;
import com.bellelio.app.bookstore.http.event.RxBus;
import com.bellelio.app.bookstore.presenter.CollectPresenter;
import com.bellelio.app.bookstore.utils.HtmlUtils;
import com.bellelio.app.bookstore.utils.TitleBar;
import com.bellelio.app.bookstore.utils.UserUtils;

import java.util.HashMap;

/**
 * 文章详情
 */

public class ArticleDetailActivity extends BaseActivity<CollectPresenter> implements ArticleContract.CollectView {
    @BindView(R.id.article_web_view)
    WebView webView;
    /**
     * Filled from intent extras. A missing extra stays null and is put as null into the request
     * maps.
     */
    private String title, cover, articleId;
    private String content;
    /**
     * Defaults to true, and initDatas keeps that default when the extra is absent.
     */
    private boolean showCollection = true;
    private boolean collected;
    /**
     * Server id of this article's collection entry. A value of 0 means none is known, and then a
     * tap sends an add request instead of a remove.
     */
    private int collectionId;
    /**
     * Sent as the playback value when collecting, and stays "0" until showBookInfo delivers a
     * value from the bean.
     */
    private String readCount = "0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read before initViews, because rendering and both requests use title,
        // content and articleId.
        initDatas();
        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_article_detail;
    }

    @Override
    protected void initViews() {
        setupTitleBar();
        // The content is wrapped with CSS by HtmlUtils, and a null base URL makes the WebView load
        // it as about:blank.
        webView.loadDataWithBaseURL(null, HtmlUtils.wrapHtmlWithCss(mContext, content), "text/html", "utf-8", null);
        if (showCollection) {
            // The title bar is first drawn with the uncollected icon. When showBookInfo later
            // supplies the state, it redraws the icon.
            mPresenter.queryCollectState("2", articleId);
            HashMap<String, String> params = new HashMap<>();
            params.put("userid", ReaderApplication.getInstance().user.id);
            params.put("edition", UserUtils.getAccId(mContext));
            params.put("title", title);
            params.put("type", "2");
            params.put("fileid", articleId);
            params.put("imgurl", cover);
            params.put("recorddate", "");
            // The whole HTML content is sent as the description, so the request grows with the
            // article's length.
            params.put("describ", content);
            mPresenter.reportReadingRecord(params);
        }
    }

    /**
     * Rebuilds the whole title bar on each call, choosing the icon from collected and attaching a
     * new click listener. With collection off, it shows only the title and the back icon.
     */
    private void setupTitleBar() {
        if (showCollection) {
            int rightIconResId = collected ? R.mipmap.common_collected_icon : R.mipmap.common_collection_icon;
            TitleBar.setupTitleWithRightIcon(this, title, R.mipmap.common_back_icon, rightIconResId, false, false, null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored until both an article id and content exist, so no collect
                    // request is made for an empty page.
                    if (TextUtils.isEmpty(articleId)) {
                        return;
                    }
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    // Removal needs both the flag and a nonzero id. For example, collected true
                    // with collectionId 0 goes to the add branch.
                    if (collected && collectionId != 0) {
                        mPresenter.removeCollect(String.valueOf(collectionId));
                    } else {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("userid", ReaderApplication.getInstance().user.id);
                        params.put("columntype", "2");
                        params.put("cover", cover);
                        params.put("name", title);
                        params.put("fileid", articleId);
                        params.put("describe", content);
                        params.put("playback", readCount);
                        params.put("type", "0");
                        mPresenter.addCollect(params);
                    }
                }
            });
        } else {
            TitleBar.setupTitle(this, title, R.mipmap.common_back_icon, false, true);
        }
    }

    @Override
    protected void initDatas() {
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            content = getIntent().getStringExtra("content");
            articleId = getIntent().getStringExtra("articleId");
            cover = getIntent().getStringExtra("cover");
            // Without the extra, collection stays on.
            showCollection = getIntent().getBooleanExtra("showCollection", true);
        }
    }

    @Override
    protected void initInjector() {
        mPresenter = new CollectPresenter(mContext);
    }

    @Override
    public void showBookInfo(BookInfoBean bookInfoBean) {
        // A null bean leaves the current values in place: uncollected, id 0 and read count "0" on
        // first load.
        if (bookInfoBean != null) {
            readCount = bookInfoBean.readreCount;
            // Any whetherCollection value other than "0", including null, counts as collected.
            collected = !"0".equals(bookInfoBean.whetherCollection);
            collectionId = bookInfoBean.collectionId;
            setupTitleBar();
        }
    }

    @Override
    public void onCollectionAdded(int id) {
        showToast("收藏成功");
        collected = true;
        // The new id is kept so that the next tap can remove this entry.
        collectionId = id;
        setupTitleBar();
        // Add and remove post the same event code, and listeners tell them apart by the string.
        RxBus.getInstance().post(new BusEvent(10011, "addArticleToCollection"));
    }

    @Override
    public void onCollectionRemoved() {
        showToast("移除收藏成功");
        collected = false;
        collectionId = 0;
        setupTitleBar();
        RxBus.getInstance().post(new BusEvent(10011, "removeArticleToCollection"));
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }
}
