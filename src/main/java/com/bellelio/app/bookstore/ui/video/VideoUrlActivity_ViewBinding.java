/*
 * Binds VideoUrlActivity's progress bar and WebView fields for ButterKnife. The constructor looks
 * both views up in the source view and casts them, and throws if either is missing. unbind nulls
 * both fields and then the base class's bindings, and may be called only once.
 */
package com.bellelio.app.bookstore.ui.video;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity_ViewBinding;

public class VideoUrlActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VideoUrlActivity activity;

  @UiThread
  public VideoUrlActivity_ViewBinding(VideoUrlActivity activity, View source) {
    super(activity, source);

    this.activity = activity;

    // pb_progress is bound before webview_detail; a missing view fails the constructor before the
    // later field is set.
    activity.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'mProgressBar'", ProgressBar.class);
    activity.webView = Utils.findRequiredViewAsType(source, R.id.webview_detail, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    VideoUrlActivity target = activity;
    // The first unbind clears activity, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.mProgressBar = null;
    target.webView = null;

    super.unbind();
  }
}
