package com.bellelio.app.bookstore.widget.webview.config;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Load progress, a page's full-screen video (shown in the screen's FullscreenHolder, in landscape)
 * and the page's file chooser, whose result comes back through the screen's onActivityResult.
 */
public class MyWebChromeClient extends WebChromeClient {

    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

    private FullscreenCallback callback;
    private Activity activity;
    private View customView;
    private CustomViewCallback customViewCallback;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageForAndroid5;

    public MyWebChromeClient(FullscreenCallback callback) {
        this.callback = callback;
        this.activity = (Activity) callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        callback.updateProgress(newProgress);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback viewCallback) {
        // A second video while one is shown is refused.
        if (customView != null) {
            viewCallback.onCustomViewHidden();
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        callback.hideWebView();
        callback.fullViewAddView(view);
        customView = view;
        customViewCallback = viewCallback;
        callback.showFullscreen();
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        customView.setVisibility(View.GONE);
        ((ViewGroup) customView.getParent()).removeView(customView);
        customView = null;
        callback.hideFullscreen();
        customViewCallback.onCustomViewHidden();
        callback.showWebView();
    }

    public boolean inCustomView() {
        return customView != null;
    }

    // Before Android 5 the WebView calls this hidden method for a file input.
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMessage = uploadMsg;
        openChooser(FILECHOOSER_RESULTCODE);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        uploadMessageForAndroid5 = filePathCallback;
        openChooser(FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
        return true;
    }

    private void openChooser(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(Intent.createChooser(intent, "文件选择"), requestCode);
    }

    /** Hands the chosen file (or none) to the page that asked before Android 5. */
    public void onFileChooserResult(Intent intent, int resultCode) {
        if (uploadMessage == null) {
            return;
        }
        Uri result = (intent == null || resultCode != Activity.RESULT_OK) ? null : intent.getData();
        uploadMessage.onReceiveValue(result);
        uploadMessage = null;
    }

    /** Hands the chosen file (or none) to the page that asked on Android 5 and later. */
    public void onFileChooserResultForAndroid5(Intent intent, int resultCode) {
        if (uploadMessageForAndroid5 == null) {
            return;
        }
        Uri result = (intent == null || resultCode != Activity.RESULT_OK) ? null : intent.getData();
        uploadMessageForAndroid5.onReceiveValue(result == null ? null : new Uri[]{result});
        uploadMessageForAndroid5 = null;
    }
}
