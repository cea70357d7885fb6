/*
 * Binds MainActivity's remove button field and routes its clicks to onClick through a debouncing
 * listener that drops rapid repeat taps. unbind clears the field and the listener, and it may run
 * only once.
 */
package com.bellelio.app.bookstore.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity_ViewBinding;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  private View removeBtnView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.main_bookshelf_remove_btn, "field 'bookShelfRemoveBtn' and method 'onClick'");
    target.bookShelfRemoveBtn = view;
    // Kept separately so that unbind can detach the listener after the target's field has been
    // nulled.
    removeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookShelfRemoveBtn = null;

    // Removing the listener stops a late click from reaching the unbound activity.
    removeBtnView.setOnClickListener(null);
    removeBtnView = null;

    super.unbind();
  }
}
