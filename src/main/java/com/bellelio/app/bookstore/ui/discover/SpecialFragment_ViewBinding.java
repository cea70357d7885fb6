/*
 * Connects SpecialFragment's xRecyclerView field to the view with id load_main_layout in the
 * inflated layout, and clears it again on unbind on top of the base fragment's binding.
 */
package com.bellelio.app.bookstore.ui.discover;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseFragment_ViewBinding;

public class SpecialFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SpecialFragment target;

  @UiThread
  public SpecialFragment_ViewBinding(SpecialFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no view with this id, or if that view is not an XRecyclerView.
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.load_main_layout, "field 'xRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    SpecialFragment target = this.target;
    // unbind may run only once; a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xRecyclerView = null;

    super.unbind();
  }
}
