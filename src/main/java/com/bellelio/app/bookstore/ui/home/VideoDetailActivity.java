/*
 * Shows a video's web page in a WebView and lets the user add it to or remove it from favorites
 * with a star icon in the title bar. initInjector reads the title and id from the launching Intent
 * and creates the presenter. onCreate sets up the views and the WebView, then asks the presenter
 * for the video detail and its favorite state. The presenter answers through the view callbacks:
 * showVideoDetail loads the page and reports a play record, while showBookInfo and the collect
 * callbacks update the shared collected and collectionId state and redraw the star. The other
 * methods toggle the progress bar, the WebView and a fullscreen container that hides the title.
 */
package com.bellelio.app.bookstore.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.contract.VideoContract;
import com.bellelio.app.bookstore.presenter.FavoritePresenter;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.bean.BookInfoBean;
import com.bellelio.app.bookstore.bean.VideoBean;
import com.bellelio.app.bookstore.utils.TitleBar;
import com.bellelio.app.bookstore.utils.UserUtils;
import com.bellelio.app.bookstore.widget.webview.config.FullscreenCallback;
import com.bellelio.app.bookstore.widget.webview.config.FullscreenHolder;
import com.bellelio.app.bookstore.widget.webview.config.JavascriptBridge;
import com.bellelio.app.bookstore.widget.webview.config.VideoChromeClient;
import com.bellelio.app.bookstore.widget.webview.config.VideoWebViewClient;

import java.util.HashMap;

public class VideoDetailActivity extends BaseActivity<FavoritePresenter>
        implements VideoContract.VideoDetailView, FullscreenCallback {

    private ProgressBar progressBar;
    private WebView webView;

    /**
     * First taken from the layout, then replaced by the holder that fullViewAddView creates;
     * showFullscreen, hideFullscreen and onDestroy act on whichever container is current.
     */
    private FrameLayout fullViewContainer; // 视频播放全屏的容器
    private VideoChromeClient chromeClient; // 视频播放辅助类
    private View titleView; // 正常情况下的 title

    private String videoId;
    private String videoName;
    private String previewUrl; // 地址 链接～
    private String cover; // 封面～
    /**
     * Overwritten by showVideoDetail and sent as "type" when a favorite is added.
     */
    private String videoType = "1"; //默认为1
    /**
     * collected and collectionId together choose the star click's action; an id of 0 means no
     * known favorite record, so even with collected true a click adds rather than removes.
     */
    private boolean collected;
    private int collectionId;
    /**
     * Stays "0" until showBookInfo supplies a count, and is sent as "playback" with a new
     * favorite.
     */
    private String readCount = "0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initDatas, because the presenter callbacks that initDatas
        // triggers use the WebView and title bar set up here.
        initViews();
        initDatas();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initViews() {
        // At this point collected is still false, so the star starts empty; it is redrawn each
        // time the favorite state changes.
        initTitleBar();
        titleView = findViewById(R.id.title);
        progressBar = findViewById(R.id.pb_progress);
        webView = findViewById(R.id.webview_detail);
        fullViewContainer = findViewById(R.id.video_fullView);
        initWebView();
    }

    //上传阅读记录
    private void submitPlayRecord() {
        // Called from showVideoDetail after the name and URL are filled in, so the record carries
        // the loaded video's values; "recorddate" is sent empty.
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", ReaderApplication.getInstance().user.id);
        param.put("edition", UserUtils.getAccId(mContext));
        param.put("title", videoName);
        param.put("type", "3");
        param.put("fileid", videoId);
        param.put("recorddate", "");
        param.put("describ", previewUrl);
        mPresenter.reportReading(param);
    }

    private void initTitleBar() {
        int starIcon;
        // A filled star means collected, an outline star means not collected.
        if (collected) {
          starIcon = R.mipmap.common_collected_icon;
        } else {
          starIcon = R.mipmap.common_collection_icon;
        }
        // Each call rebuilds the title with the current videoName and star, and the listener reads
        // the fields at click time, so it always acts on the latest state.
        TitleBar.setupTitleWithRightIcon(this, videoName, R.mipmap.common_back_icon, starIcon,
                false, false, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks are ignored until showVideoDetail has supplied a URL, so tapping
                        // the star before the detail arrives does nothing.
                        if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(previewUrl)) {
                            return;
                        }
                        // Example: after onCollectSuccess(42), collected is true and the id is 42,
                        // so a click removes "42"; after onCollectRemoved the id is 0, so the next
                        // click adds again.
                        if (collected && collectionId != 0) {
                            //已经收藏过了，再次点击就是删除该收藏
                            mPresenter.removeFavorite(String.valueOf(collectionId));
                        } else {
                            // The "3" column type is the same value passed to queryFavoriteState
                            // and sent as the play record's type.
                            HashMap<String, String> param = new HashMap<>();
                            param.put("userid", ReaderApplication.getInstance().user.id);
                            param.put("columntype", "3");
                            param.put("cover", cover);// 文件封面路径
                            param.put("name", videoName); // 资源名称
                            param.put("fileid", videoId);// 资源的fileid
                            param.put("describe", previewUrl);// 资源路径
                            param.put("playback", readCount);
                            param.put("type", videoType);
                            mPresenter.addFavorite(param);
                        }
                    }
                });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Shown before any page loads; updateProgress hides it again at 100.
        progressBar.setVisibility(View.VISIBLE);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setSaveFormData(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);
        // 缓存
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 自适应
        webSettings.setUseWideViewPort(true);
        // Starts the page at 100 percent scale, alongside the wide viewport above.
        webView.setInitialScale(100);
        //打开js支持

        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode can only be set from API 21; none is loaded.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // 禁用网页字体大小调节功能
        webSettings.setTextZoom(100);

        // Kept in a field because exitFullscreen, onKeyDown and onActivityResult all go through
        // this same client.
        chromeClient = new VideoChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new VideoWebViewClient(this));
        // The name "injectedObject" must match the window.injectedObject calls in the scripts that
        // injectClickListeners loads.
        webView.addJavascriptInterface(new JavascriptBridge(this), "injectedObject");
    }

    @Override
    protected void initDatas() {
        // Without an id from the Intent nothing is requested, so no page loads and the star click
        // stays ignored because previewUrl stays null.
        if (!TextUtils.isEmpty(videoId)) {
            mPresenter.loadVideoDetail(videoId);
            mPresenter.queryFavoriteState("3", videoId);
        }
    }

    @Override
    protected void initInjector() {
        // Read from the extras "mTitle" and "mVideoId"; a missing extra leaves the field null.
        if (getIntent() != null) {
            videoName = getIntent().getStringExtra("mTitle");
            videoId = getIntent().getStringExtra("mVideoId");
        }
        mPresenter = new FavoritePresenter(mContext);
    }

    @Override
    public void showBookInfo(BookInfoBean bookInfoBean) {
        // Example: whetherCollection "0" gives collected false; "1", or any other value including
        // null, gives true.
        if (bookInfoBean != null) {
            readCount = bookInfoBean.readreCount;
            collected = !("0".equals(bookInfoBean.whetherCollection));
            collectionId = bookInfoBean.collectionId;
            initTitleBar();
        }
    }

    @Override
    public void onCollectSuccess(int collectionId) {
        showToast("收藏成功");
        collected = true;
        // The parameter shadows the field, hence the explicit this.
        this.collectionId = collectionId;
        // Rerunning initTitleBar redraws the star; the page and its clients stay as they are.
        initTitleBar();
    }

    @Override
    public void onCollectRemoved() {
        showToast("移除收藏成功");
        collected = false;
        // Zeroing the id sends the next star click to the add branch.
        collectionId = 0;
        initTitleBar();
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

    @Override
    public void showVideoDetail(VideoBean videoBean) {
        if (videoBean != null) {
            // These values replace the Intent's title and feed the favorite parameters and the
            // play record.
            videoType = videoBean.isVideo;
            previewUrl = videoBean.previewUrl;
            videoName = videoBean.videoName;
            cover = videoBean.cover;
            mPresenter.setSourceType(videoBean.columnName);
            // The page load and the play record both happen once for each detail the presenter
            // delivers.
            webView.loadUrl(previewUrl);
            submitPlayRecord();
        }
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showWebView() {
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWebView() {
        webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void updateProgress(int progress) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
        // Each call shows the bar first, so 40 shows it at 40 and 100 hides it; a later value
        // below 100 shows it again.
        if (progress == 100) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Android与JS交互，主要实现点击图片的回调
     */
    @Override
    public void injectClickListeners() {
        //注入点击事件 图片
        String javascript = "javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\");" +
                "for(var i=0;i<objs.length;i++){" +
                "objs[i].onclick=function(){" +
                "window.injectedObject.imageClick(this.getAttribute(\"src\")," +
                "this.getAttribute(\"has_link\"));" +
                "}}})()";
        // The injected handlers call window.injectedObject, the bridge that initWebView registers;
        // they also replace any onclick the page set on img and a tags.
        webView.loadUrl(javascript);

        //注入点击事件 文本
        webView.loadUrl("javascript:(function(){var objs =document.getElementsByTagName(\"a\");" +
                "for(var i=0;i<objs.length;i++){objs[i].onclick=function(){" +
                "window.injectedObject.textClick(this.getAttribute(\"type\")," +
                "this.getAttribute(\"item_pk\"));" +
                "}}})()");
    }

    /**
     * 全屏容器界面
     */
    public void fullViewAddView(View view) {
        // The holder is added to the window's decor view, above the activity content, so it can
        // cover the whole screen.
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        // Replacing the field means later show, hide and onDestroy calls act on this new holder,
        // not on the layout's container.
        fullViewContainer = new FullscreenHolder(VideoDetailActivity.this);
        fullViewContainer.addView(view);
        decorView.addView(fullViewContainer);
    }

    @Override
    public void showFullscreen() {
        fullViewContainer.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
    }

    @Override
    public void hideFullscreen() {
        fullViewContainer.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
    }

    public FrameLayout getFullscreenContainer() {
        return fullViewContainer;
    }

    /**
     * 退出全屏幕时调用
     */
    public void exitFullscreen() {
        // The chrome client hides the custom view first, then the screen is forced back to
        // portrait.
        chromeClient.onHideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results are sent by request code to the matching file-chooser handler of the chrome
        // client; other codes are not handled here.
        if (requestCode == VideoChromeClient.FILECHOOSER_RESULTCODE) {
            chromeClient.onFileChooserResult(intent, resultCode);
        } else if (requestCode == VideoChromeClient.FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            chromeClient.onFileChooserResultForAndroid5(intent, resultCode);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves fullscreen, then steps back in web history, and finishes only when
        // neither applies; that last case and every other key return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果全屏，则先关闭全屏
            if (chromeClient.inCustomView()) {
                exitFullscreen();
                return true;
            } else if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView along with the activity; onResume undoes this.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        // resumeTimers restarts JavaScript timers, which are shared by every WebView in the
        // process.
        webView.resumeTimers();

        // Any orientation other than landscape is reset to portrait on resume.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The container is cleared before the null check on the WebView.
        fullViewContainer.removeAllViews();
        if (webView != null) {
            // Loading a blank page stops the current content before the WebView is torn down.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            // 清空历史记录.
            webView.clearHistory();

            // destroy expects the WebView to be detached from the view hierarchy first, so it is
            // removed from its parent before the clients are cleared and it is destroyed.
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
}
