package com.bellelio.app.bookstore.ui.home;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseFragment_ViewBinding;

/**
 * The type Book fragment_ view binding.
 */
public class BookFragment_ViewBinding extends BaseFragment_ViewBinding {
  private BookFragment target;

  /**
   * Instantiates a new Book fragment_ view binding.
   *
   * @param target the target
   * @param view   the view
   */
  @UiThread
  public BookFragment_ViewBinding(BookFragment target, View view) {
    super(target, view);
    this.target = target;

    // Throws if load_main_layout is missing or is not an XRecyclerView.
    target.xRecyclerView = Utils.findRequiredViewAsType(view, R.id.load_main_layout, "field 'xRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    BookFragment target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view field is released before the base bindings are cleared.
    target.xRecyclerView = null;

    super.unbind();
  }
}
