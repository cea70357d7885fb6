/*
 * Hosts a WebView that loads the page passed in through the launch intent, with a title-bar icon
 * that adds or removes the page's video as a favorite through FavoritePresenter. onCreate reads
 * the extras, builds the title bar, wires the views and WebView clients, loads the URL, and then
 * asks the presenter for the favorite state and reports the visit. The presenter's callbacks
 * update the shared collected, collectionId and readCount fields and rebuild the title bar, so the
 * icon and the next click follow the latest state. The chrome and view clients call back into this
 * activity to drive the progress bar, page visibility and fullscreen video. The back key,
 * file-chooser results and lifecycle events are passed on to the WebView and its chrome client.
 */
package com.bellelio.app.bookstore.widget.webview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.contract.VideoContract;
import com.bellelio.app.bookstore.presenter.FavoritePresenter;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.bean.BookInfoBean;
import com.bellelio.app.bookstore.bean.VideoBean;
import com.bellelio.app.bookstore.http.event.BusEvent;
import com.bellelio.app.bookstore.http.event.RxBus;
import com.bellelio.app.bookstore.utils.TitleBar;
import com.bellelio.app.bookstore.utils.UserUtils;
import com.bellelio.app.bookstore.utils.NetworkUtils;
import com.bellelio.app.bookstore.widget.webview.config.FullscreenHolder;
import com.bellelio.app.bookstore.widget.webview.config.MyWebChromeClient;
import com.bellelio.app.bookstore.widget.webview.config.MyWebViewClient;
import com.bellelio.app.bookstore.widget.webview.config.FullscreenCallback;
import com.bellelio.app.bookstore.widget.webview.config.JavascriptBridge;

import java.util.HashMap;

/**
 * Serves both as the presenter's view and as the fullscreen callback; each WebView client receives
 * this activity in its constructor.
 */
public class WebViewActivity extends BaseActivity<FavoritePresenter> implements VideoContract.VideoDetailView, FullscreenCallback {
    private View titleView;
    private FrameLayout fullViewContainer;
    private ProgressBar progressBar;
    private WebView webView;
    private MyWebChromeClient chromeClient;

    private String columnName;
    private String title;
    private String url;
    private String videoId;
    private String cover;

    /**
     * Server id of the favorite record; 0 means no id is known, and then the next click adds a
     * record instead of removing one.
     */
    private int collectionId;
    /**
     * Picks both the title-bar icon and the branch the click handler takes.
     */
    private boolean collected;
    private String readCount = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras must be read before the title bar is built, because it shows title and its click
        // handler reads videoId and url.
        readIntentExtras();
        setupTitleBar();

        titleView = findViewById(R.id.title);
        progressBar = findViewById(R.id.pb_progress);
        webView = findViewById(R.id.webview_detail);
        fullViewContainer = findViewById(R.id.video_fullView);

        // Runs after the views are found, because it shows the progress bar and installs the
        // clients; the page is loaded only after this, so the clients see the first load.
        configureWebView();
        // An empty or missing URL falls back to a fixed default page.
        webView.loadUrl(TextUtils.isEmpty(url) ? "http://www.baidu.com" : url);

        initDatas();
    }

    /**
     * Called again after every change to the favorite state. The icon is chosen from collected
     * when this runs, but the listener reads the fields only when clicked.
     */
    private void setupTitleBar() {
        int rightImageId = collected ? R.mipmap.common_collected_icon : R.mipmap.common_collection_icon;
        TitleBar.setupTitleWithRightIcon(this, title, R.mipmap.common_back_icon, rightImageId, false, false, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks do nothing unless both an id and a URL are present, since both are stored
                // in the favorite record.
                if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(url)) return;

                // Removing needs a known record id. If showBookInfo reported the page as collected
                // with collectionId 0, a click sends an add request instead.
                if (collected && collectionId != 0) {
                    mPresenter.removeFavorite(String.valueOf(collectionId));
                } else {
                    HashMap<String, String> params = new HashMap<>();

                    params.put("userid", ReaderApplication.getInstance().user.id);
                    params.put("columntype", "3");
                    // A missing cover is sent as an empty string.
                    params.put("cover", TextUtils.isEmpty(cover) ? "" : cover);
                    params.put("name", title);
                    params.put("fileid", videoId);
                    params.put("describe", url);
                    // readCount stays "0" until showBookInfo supplies a server value.
                    params.put("playback", readCount);
                    params.put("type", "0");
                    params.put("edition", UserUtils.getAccId(WebViewActivity.this.mContext));

                    mPresenter.addFavorite(params);
                }
            }
        });
    }

    //region BaseActivity相关
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initDatas() {
        // Without a video id nothing is queried or reported, so the icon keeps its not-collected
        // state.
        if (!TextUtils.isEmpty(videoId)) {
            mPresenter.setSourceType(columnName);
            // The answer arrives through showBookInfo, which refreshes the icon.
            mPresenter.queryFavoriteState("3", videoId);

            HashMap<String, String> params = new HashMap<>();

            params.put("userid", ReaderApplication.getInstance().user.id);
            params.put("edition", UserUtils.getAccId(mContext));
            params.put("title", title);
            params.put("type", "3");
            params.put("fileid", videoId);
            params.put("recorddate", "");
            params.put("describ", url);

            mPresenter.reportReading(params);
        }
    }

    @Override
    protected void initInjector() {
        // Creates the presenter that initDatas and the title-bar click handler call.
        mPresenter = new FavoritePresenter(mContext);
    }
    //endregion

    private void readIntentExtras() {
        // Any extra missing from the intent leaves its field null; start always puts a non-null
        // title.
        if (getIntent() != null) {
            columnName = getIntent().getStringExtra("columnName");
            title = getIntent().getStringExtra("mTitle");
            url = getIntent().getStringExtra("mUrl");
            videoId = getIntent().getStringExtra("mVideoId");
            cover = getIntent().getStringExtra("cover");
        }
    }

    private void configureWebView() {
        // 初始化Webview的样式
        progressBar.setVisibility(View.VISIBLE);

        WebSettings webSetting = webView.getSettings();

        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSaveFormData(true);//保存表单数据
        webSetting.setSupportZoom(true);//是否可以缩放，默认true
        webSetting.setBuiltInZoomControls(true);  //启用内置的缩放机制
        webSetting.setDisplayZoomControls(true);  //显示屏幕上的缩放控件
        webSetting.setAppCacheEnabled(true);//启用Application缓存
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);  //设置 缓存模式
        webSetting.setUseWideViewPort(true);// 支持viewport
        webView.setInitialScale(100);//初始缩放为100%
        webSetting.setJavaScriptEnabled(true);
        webSetting.setBlockNetworkImage(false);//解决图片不显示
        webSetting.setDomStorageEnabled(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//设置布局算法
        //5.0以上开启混合模式加载
        //Android 5.0以上默认不支持Mixed Content
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSetting.setTextZoom(100);

        // Kept in a field because the back key, exitFullscreen and onActivityResult use it later.
        chromeClient = new MyWebChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new MyWebViewClient(this));
        // Pages reach JavascriptBridge as window.injectedObject; the scripts in
        // injectClickListeners depend on that name.
        webView.addJavascriptInterface(new JavascriptBridge(this), "injectedObject");
    }


    public FrameLayout getFullViewContainer() {
        return fullViewContainer;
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

    /**
     * Wraps the custom view in a new FullscreenHolder laid over the window's decor view. The field
     * is reassigned, so showFullscreen, hideFullscreen and onDestroy then act on this holder
     * rather than on the layout container.
     */
    public void fullViewAddView(View view) {
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullViewContainer = new FullscreenHolder(this);
        fullViewContainer.addView(view);
        decor.addView(fullViewContainer);
    }

    @Override
    public void showFullscreen() {
        // Hiding the title bar leaves the holder as the only visible content.
        fullViewContainer.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
    }

    @Override
    public void hideFullscreen() {
        fullViewContainer.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateProgress(int newProgress) {
        // The bar is made visible on every update so that a new load shows it again after an
        // earlier one hid it. For example, 40 shows the bar at 40 and 100 hides it.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void injectClickListeners() {
        // Sets an onclick on each img element present at call time that passes its src and
        // has_link attributes to the bridge's imageClick. Elements added afterwards get no
        // handler, and any existing onclick is replaced.
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\");" +
                "for(var i=0;i<objs.length;i++){" +
                "objs[i].onclick=function(){" +
                "window.injectedObject.imageClick(this.getAttribute(\"src\")," +
                "this.getAttribute(\"has_link\"));}}" +
                "})()");

        // Does the same for anchors, passing their type and item_pk attributes to textClick.
        webView.loadUrl("javascript:(function(){" +
                "var objs =document.getElementsByTagName(\"a\");" +
                "for(var i=0;i<objs.length;i++){" +
                "objs[i].onclick=function(){" +
                "window.injectedObject.textClick(this.getAttribute(\"type\")," +
                "this.getAttribute(\"item_pk\"));}}" +
                "})()");
    }

    public void exitFullscreen() {
        // Leaves the custom view through the chrome client and then forces portrait.
        chromeClient.onHideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    //region 处理文件上传的回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the two chooser request codes are handled; the chrome client receives the result
        // data and the result code.
        if (requestCode == MyWebChromeClient.FILECHOOSER_RESULTCODE) {
            chromeClient.onFileChooserResult(data, resultCode);
        } else if (requestCode == MyWebChromeClient.FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            chromeClient.onFileChooserResultForAndroid5(data, resultCode);
        }
    }
    //endregion

    //region 处理Keyback事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves fullscreen, then steps back through WebView history, and closes the
        // activity only when there is no history left. After finish, and for other keys, false is
        // returned so the system handles the event too.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 全屏播放退出全屏
            if (chromeClient.inCustomView()) {
                exitFullscreen();
                return true;
            } else if (webView.canGoBack()) {         // 返回网页上一页
                webView.goBack();
                return true;
            } else { // 退出网页
                finish();
            }
        }
        return false;
    }
    //endregion

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //webview可见时恢复JavaScript timer
        webView.onResume();
        webView.resumeTimers();
        //设置为竖屏
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties whichever container the field points to, including a fullscreen holder added by
        // fullViewAddView.
        fullViewContainer.removeAllViews();
        if (webView != null) {
            // Loads a blank page and clears history, then removes the WebView from its parent,
            // because WebView.destroy expects a view that is detached from the hierarchy.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ViewGroup viewGroup = (ViewGroup) webView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(webView);
            }
            webView.removeAllViews();
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }

    public static void start(Context context, String columnName, String url, String title, String videoId, String cover) {
        // Without a network, only a toast is shown and no activity starts.
        if (NetworkUtils.isNetworkAvailable(context)) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("columnName", columnName);
            intent.putExtra("mUrl", url);
            intent.putExtra("mVideoId", videoId);
            // A null title is stored as an empty string.
            intent.putExtra("mTitle", title == null ? "" : title);
            intent.putExtra("cover", cover);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void showBookInfo(BookInfoBean data) {
        if (data != null) {
            readCount = data.readreCount;
            // Any value other than "0", including null, counts as collected.
            collected = !"0".equals(data.whetherCollection);
            collectionId = data.collectionId;

            setupTitleBar();
        }
    }

    @Override
    public void onCollectSuccess(int collectionId) {
        showToast("收藏成功");

        collected = true;
        // Stored so that the next click can remove this record.
        this.collectionId = collectionId;

        setupTitleBar();

        // Adding and removing post the same event code; only the tag string differs.
        RxBus.getInstance().post(new BusEvent(10015, "addVideoToCollection"));
    }

    @Override
    public void onCollectRemoved() {
        showToast("移除收藏成功");

        collected = false;
        collectionId = 0;

        setupTitleBar();

        RxBus.getInstance().post(new BusEvent(10015, "removeVideoToCollection"));
    }

    @Override
    public void showVideoDetail(VideoBean data) {

    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void showLoading() {
        // Loading is shown with the base activity's progress dialog, not the page progress bar.
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }
}
