package com.bellelio.app.bookstore.ui.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity_ViewBinding;

/**
 * The type Article detail activity_ view binding.
 */
public class ArticleDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ArticleDetailActivity target;

  /**
   * Instantiates a new Article detail activity_ view binding.
   *
   * @param target the target
   * @param view   the view
   */
  @UiThread
  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target, View view) {
    super(target, view);
    this.target = target;

    // Throws if the layout has no article_web_view, or if that view is not a WebView.
    target.webView = Utils.findRequiredViewAsType(view, R.id.article_web_view, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    ArticleDetailActivity target = this.target;
    // unbind may run only once. A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view is released first, then the base class clears its own bindings.
    target.webView = null;

    super.unbind();
  }
}
