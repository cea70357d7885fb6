/*
 * Shows a web page inside the app with a title bar, a progress bar and a JavaScript bridge
 * registered as "injectedObject". Callers open it through start, which puts the url and title into
 * the intent. initInjector reads them back, initViews sets the title and configures the WebView,
 * and initDatas loads the url, or a fixed default page when none was given. A WebChromeClient
 * feeds load progress into the progress bar. The back key steps back through the WebView history
 * before it closes the screen. On destroy the WebView is emptied, detached and destroyed.
 */
package com.bellelio.app.bookstore.ui.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.utils.NetworkUtils;
import com.bellelio.app.bookstore.utils.TitleBar;
import com.bellelio.app.bookstore.widget.webview.config.JavascriptBridge;

/**
 * 我的模塊的公共WebViewActivity
 */

public class CommonWebViewActivity extends BaseActivity {

    private String url = "";
    private String title = "";

    private ProgressBar mProgressBar;
    private WebView mWebView;

    /**
     * The extra keys "url" and "title" must match the ones initInjector reads back.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both views are looked up before initViews, because initWebSettings uses the progress bar
        // and the WebView at once.
        mProgressBar = findViewById(R.id.pb_progress);
        mWebView = findViewById(R.id.webview_detail);
        initViews();
        initDatas();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initViews() {
        TitleBar.setupTitle(this, title, R.mipmap.common_back_icon, false, true);
        initWebSettings();
    }

    @Override
    protected void initDatas() {
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string, so either case
        // loads the fallback page.
        if (TextUtils.isEmpty(url)) {
            url = "https://www.baidu.com";
        }
        mWebView.loadUrl(url);
    }

    @Override
    protected void initInjector() {
        // Replaces the field defaults with the intent extras, which are null if the screen was
        // opened without them.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
    }

    // 设置WebSetting
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        // 显示进度
        mProgressBar.setVisibility(View.VISIBLE);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLoadWithOverviewMode(false); // 是否用概览模式加载页面
        webSettings.setSaveFormData(true); //保存表单数据
        webSettings.setSupportZoom(true); // 是否支持缩放
        webSettings.setBuiltInZoomControls(true); // 是否使用内置的缩放控件
        webSettings.setDisplayZoomControls(false); // 是否显示缩放按钮
        webSettings.setAppCacheEnabled(true); // 开启缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 使用默认缓存模式
        webSettings.setUseWideViewPort(true);//大视图模式
        // With the wide viewport and a text zoom of 100, the page starts at 100 percent scale with
        // unscaled text. Pinch zoom still works, but no on-screen zoom buttons appear.
        mWebView.setInitialScale(100); //初始缩放比例100%

        webSettings.setJavaScriptEnabled(true); // 设置JavaScript交互方式
        webSettings.setBlockNetworkImage(false); // 是否显示网络图像
        // 开启 DOM storage API 功能：LocalStorage和SessionStorage
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // 5.0以上不加载混合内容，https页面里的http脚本够不到injectedObject
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setTextZoom(100); // 设置文本的缩放倍数，默认为100
        // 设置WebChromeClient类
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Each progress tick goes to updateProgress, which also hides the bar when the
                // tick reaches 100.
                updateProgress(newProgress);
            }
        });
        //给WebView添加javascript接口类
        mWebView.addJavascriptInterface(new JavascriptBridge(this), "injectedObject");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The bar is hidden here only when no network is available; otherwise hiding it is
                // left to updateProgress reaching 100.
                if (!NetworkUtils.isNetworkAvailable(CommonWebViewActivity.this)) {
                    hideProgress();
                }
                super.onPageFinished(view, url);
            }
        });
    }

    // 隐藏进度条
    public void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
    }

    // 更新进度条
    public void updateProgress(int newProgress) {
        // The bar is shown again on every call, so a new load after an earlier one finished makes
        // it visible. For example, 40 shows a 40 percent bar, and 100 leaves it gone.
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setProgress(newProgress);
        if (newProgress == 100) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history, Back goes one page back and consumes the key. Without history, the
        // activity finishes. Any other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();// 返回前一个页面
                return true;
            } else {
                finish();
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check, together with clearing the field at the end, makes a repeated teardown
        // do nothing.
        if (mWebView != null) {
            // 清空内容并从父布局移除后再销毁WebView
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.stopLoading();
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.destroy();
            mWebView = null;
        }
    }
}
