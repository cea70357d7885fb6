/*
 * Binds SearchActivity's views to its fields and sends clicks on four of them to the activity's
 * one onClick handler, then undoes that binding in unbind. The constructor looks up each required
 * view in the source view and stores it on the target, or in a private field when its listener
 * must be detached later. unbind clears the target's fields, detaches the listeners and then hands
 * over to the base binding. It can succeed only once per binding.
 */
package com.bellelio.app.bookstore.ui.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity_ViewBinding;

public class SearchActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept only so unbind can clear the target's fields; setting it to null there is what makes a
   * second unbind throw.
   */
  private SearchActivity target;

  /**
   * Each of these four views is kept only so unbind can remove its click listener; the search-type
   * view is also stored as the target's mSearchType.
   */
  private View searchBackView;

  private View searchTypeView;

  private View searchButtonView;

  private View clearHistoryView;

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    // The base binding runs first, so its own views are bound before this class binds the search
    // views.
    super(target, source);

    this.target = target;

    View view;
    target.mSearchView = Utils.findRequiredView(source, R.id.search_history_layout, "field 'mSearchView'");
    target.historyRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_history_recyclerView, "field 'historyRecyclerView'", XRecyclerView.class);
    // The description string only feeds the error raised when the id is missing from the source
    // view.
    view = Utils.findRequiredView(source, R.id.search_type_name, "field 'mSearchType' and method 'onClick'");
    target.mSearchType = Utils.castView(view, R.id.search_type_name, "field 'mSearchType'", TextView.class);
    searchTypeView = view;
    // The debouncing listener lets one click through and ignores others until its reset runs, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'mSearchEdit'", EditText.class);
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_recyclerView, "field 'xRecyclerView'", XRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.search_back_btn, "method 'onClick'");
    searchBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_btn, "method 'onClick'");
    searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_clear_history_btn, "method 'onClick'");
    clearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // Guards a repeated unbind, because the listener views below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchView = null;
    target.historyRecyclerView = null;
    target.mSearchType = null;
    target.mSearchEdit = null;
    target.xRecyclerView = null;

    // Each anonymous listener captures the target, so removing it keeps the views from holding the
    // activity after unbinding.
    searchTypeView.setOnClickListener(null);
    searchTypeView = null;
    searchBackView.setOnClickListener(null);
    searchBackView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;

    // The base class is unbound last, after this class has cleared everything it set.
    super.unbind();
  }
}
