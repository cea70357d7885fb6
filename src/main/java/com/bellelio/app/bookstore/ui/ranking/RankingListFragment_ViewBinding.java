/*
 * Butter Knife binding for RankingListFragment. The constructor finds the view with id
 * load_main_layout in the fragment's root view and stores it in xRecyclerView. unbind nulls that
 * field before the base fragment binding releases its own.
 */
package com.bellelio.app.bookstore.ui.ranking;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseFragment_ViewBinding;

public class RankingListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private RankingListFragment target;

  @UiThread
  public RankingListFragment_ViewBinding(RankingListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.load_main_layout, "field 'xRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    RankingListFragment target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xRecyclerView = null;

    super.unbind();
  }
}
