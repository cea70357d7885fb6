/*
 * Butter Knife binding for CollectionFragment: the constructor finds the grid, bottom bar,
 * select-all box and count label in source by id and stores them in the fragment's fields, failing
 * fast if a required view is missing or of the wrong type. It also routes clicks on the remove
 * button to target.onClick. unbind undoes all of this once, then lets the base binding clean up.
 */
package com.bellelio.app.bookstore.ui.collection;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseFragment_ViewBinding;

public class CollectionFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CollectionFragment fragment;

  /**
   * Kept so unbind can detach its click listener.
   */
  private View removeButtonView;

  @UiThread
  public CollectionFragment_ViewBinding(final CollectionFragment target, View source) {
    super(target, source);

    this.fragment = target;

    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.load_main_layout, "field 'xRecyclerView'", XRecyclerView.class);
    target.mBottomView = Utils.findRequiredView(source, R.id.collection_bottom_view, "field 'mBottomView'");
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.collection_selected_all_box, "field 'checkBox'", CheckBox.class);
    target.mSelectedCount = Utils.findRequiredViewAsType(source, R.id.collection_selected_count, "field 'mSelectedCount'", TextView.class);
    removeButtonView = Utils.findRequiredView(source, R.id.collection_remove_btn, "method 'onClick'");
    // DebouncingOnClickListener drops clicks that arrive right after another, so a quick double
    // tap reaches onClick only once.
    removeButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CollectionFragment target = fragment;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    target.xRecyclerView = null;
    target.mBottomView = null;
    target.checkBox = null;
    target.mSelectedCount = null;

    removeButtonView.setOnClickListener(null);
    removeButtonView = null;

    super.unbind();
  }
}
