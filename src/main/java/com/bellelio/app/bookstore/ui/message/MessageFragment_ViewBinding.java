/*
 * Binds MessageFragment's xRecyclerView to the view with id load_main_layout in source, and clears
 * it again on unbind; a missing view or a wrong type makes the lookup throw.
 */
package com.bellelio.app.bookstore.ui.message;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseFragment_ViewBinding;

public class MessageFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MessageFragment target;

  @UiThread
  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    super(target, source);

    this.target = target;

    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.load_main_layout, "field 'xRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    MessageFragment target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xRecyclerView = null;

    super.unbind();
  }
}
