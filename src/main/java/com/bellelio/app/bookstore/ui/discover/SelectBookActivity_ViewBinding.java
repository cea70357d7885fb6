/*
 * Binds SelectBookActivity's xRecyclerView field and routes taps on the cancel button, through a
 * DebouncingOnClickListener, to the no-argument onClick. unbind clears the field, detaches the
 * cancel listener and then lets the base binding release its views. A second call throws because
 * target is already null.
 */
package com.bellelio.app.bookstore.ui.discover;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity_ViewBinding;

public class SelectBookActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SelectBookActivity target;

  /**
   * Kept only so unbind can remove the cancel button's listener, since the activity has no field
   * for that button.
   */
  private View cancelView;

  @UiThread
  public SelectBookActivity_ViewBinding(SelectBookActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.load_main_layout, "field 'xRecyclerView'", XRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.select_book_cancel_btn, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    SelectBookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xRecyclerView = null;

    cancelView.setOnClickListener(null);
    cancelView = null;

    super.unbind();
  }
}
