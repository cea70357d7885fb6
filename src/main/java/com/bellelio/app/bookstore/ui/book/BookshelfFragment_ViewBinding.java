/*
 * Binds BookshelfFragment's recycler view and edit-button text view, and sends clicks on the edit
 * and logo buttons to its onClick through debouncing listeners. unbind nulls the target first, so
 * a repeated call throws. It then clears both fields, detaches both listeners, and hands on to the
 * base class.
 */
package com.bellelio.app.bookstore.ui.book;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseFragment_ViewBinding;

public class BookshelfFragment_ViewBinding extends BaseFragment_ViewBinding {
  private BookshelfFragment target;

  private View editBtnView;
  private View logoBtnView;

  @UiThread
  public BookshelfFragment_ViewBinding(final BookshelfFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.load_main_layout, "field 'xRecyclerView'", XRecyclerView.class);
    // The edit button is both the mTitleEditText field and a click source. One lookup serves both,
    // and the description names both uses so a failure reports them.
    view = Utils.findRequiredView(source, R.id.bookshelf_edit_btn, "field 'mTitleEditText' and method 'onClick'");
    target.mTitleEditText = Utils.castView(view, R.id.bookshelf_edit_btn, "field 'mTitleEditText'", TextView.class);
    editBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The logo button has no field in the fragment. logoBtnView holds it only so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.bookshelf_logo_btn, "method 'onClick'");
    logoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BookshelfFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xRecyclerView = null;
    target.mTitleEditText = null;

    // Removing the listeners drops the references to the fragment that the anonymous classes
    // captured.
    editBtnView.setOnClickListener(null);
    editBtnView = null;
    logoBtnView.setOnClickListener(null);
    logoBtnView = null;

    super.unbind();
  }
}
