/*
 * Binds RecommendFragment's refresh layout and recycler view by id in the constructor, and fails
 * at once if the layout lacks either view. unbind clears both fields and throws if it is called a
 * second time; it releases the base binding last.
 */
package com.bellelio.app.bookstore.ui.home;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.internal.Utils;

import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseFragment_ViewBinding;

public class RecommendFragment_ViewBinding extends BaseFragment_ViewBinding {
  private RecommendFragment target;

  @UiThread
  public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
    super(target, source);

    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.load_main_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.recommend_recyclerView, "field 'xRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    RecommendFragment target = this.target;
    // A cleared binding has a null target, which is how a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.xRecyclerView = null;

    super.unbind();
  }
}
