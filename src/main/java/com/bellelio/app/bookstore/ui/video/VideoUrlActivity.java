/*
 * Shows one media item's page in a WebView with a progress bar. initInjector reads the item's
 * extras and builds the ReadPagePresenter from them, initViews sets the title and configures the
 * WebView, and initDatas asks the presenter for the page by file name. The page itself opens when
 * loadUrl is called back. Back steps through the WebView history before closing the screen, and
 * onDestroy tears the WebView down.
 */
package com.bellelio.app.bookstore.ui.video;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.contract.PeriodicalContract;
import com.bellelio.app.bookstore.presenter.ReadPagePresenter;
import com.bellelio.app.bookstore.utils.NetworkUtils;
import com.bellelio.app.bookstore.utils.TitleBar;
import com.bellelio.app.bookstore.widget.webview.config.JavascriptBridge;

public class VideoUrlActivity extends BaseActivity<ReadPagePresenter> implements PeriodicalContract.PeriodicalView {

    @BindView(R.id.webview_detail) WebView webView;
    @BindView(R.id.pb_progress) ProgressBar mProgressBar; // 进度条

    private String columnType;
    private String fileId;
    private String title;
    private String fileName;
    /**
     * Read from the "external_source_id" extra, which VideoListActivity does not put in its
     * intent, so it is null when started from there.
     */
    private String externalSourceId;
    private String typeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initDatas();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initViews() {
        // title is filled in initInjector, which must have run before this.
        TitleBar.setupTitle(this, title, R.mipmap.common_back_icon, false, true);
        setupWebView();
    }

    @Override
    protected void initDatas() {
        // Only fileName is sent here; the other extras were given to the presenter when it was
        // built.
        mPresenter.loadReadPageUrl(fileName);
    }

    @Override
    protected void initInjector() {
        // Extras missing from the intent leave the matching fields null.
        if(getIntent() != null){
            columnType = getIntent().getStringExtra("columnType");
            fileId = getIntent().getStringExtra("fileid");
            title = getIntent().getStringExtra("title");
            fileName = getIntent().getStringExtra("filename");
            externalSourceId = getIntent().getStringExtra("external_source_id");
            typeName = getIntent().getStringExtra("typeName");
        }

        mPresenter = new ReadPagePresenter(mContext, title, columnType, fileId);
        mPresenter.setResourceInfo(typeName,externalSourceId);
    }

    @SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupWebView(){
        // Shown from the start; updateProgress hides it again when progress reaches 100.
        mProgressBar.setVisibility(View.VISIBLE);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setSaveFormData(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置网页的缓存器
        webSettings.setUseWideViewPort(true);
        // The initial scale and the text zoom are both fixed at 100 percent.
        webView.setInitialScale(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // setMixedContentMode exists only from API 21, so older versions keep the WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setTextZoom(100);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                updateProgress(progress);
            }

        });
        // Page scripts reach the JavascriptBridge as window.injectedObject.
        webView.addJavascriptInterface(new JavascriptBridge(this), "injectedObject");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The bar is hidden here only when there is no connection; when connected, hiding
                // is left to updateProgress.
                if (!NetworkUtils.isConnected(VideoUrlActivity.this)) {
                    hideProgressBar();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书无效时不加载
            }
        });
    }

    public void hideProgressBar() {
        // 隐藏进度条
        mProgressBar.setVisibility(View.GONE);
    }

    public void updateProgress(int progress) {
        // 更新进度
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setProgress(progress);

        if (progress == 100) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history and finishes the activity only when none is left;
        // false is returned for every other key and after finish, without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(webView.canGoBack()){
                webView.goBack();//返回上一页面
                return true;
            }else{
                finish();
            }
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // A blank page is loaded and the history cleared before the WebView is detached and
            // destroyed.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            // The WebView is taken out of its parent before destroy(), which requires a detached
            // view.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void loadUrl(String url) {
        // Called with the URL to show; this is where the page actually starts loading.
        webView.loadUrl(url);
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }
}
