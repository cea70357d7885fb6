/*
 * Wires a HomeFragment to its inflated layout: the constructor finds the pager, the tab strip and
 * the menu button by id and stores them in the fragment's fields. It then attaches a debouncing
 * click listener to five buttons, and all five forward to the fragment's single onClick. unbind
 * reverses this by clearing the fragment fields and detaching every listener before it hands off
 * to the base binding, and it may run only once per binding instance.
 */
package com.bellelio.app.bookstore.ui.home;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseFragment_ViewBinding;

public class HomeFragment_ViewBinding extends BaseFragment_ViewBinding {
  private HomeFragment target;

  /**
   * These are kept only so unbind can detach the click listeners; the fragment itself holds a
   * field for the menu button alone.
   */
  private View menuBtnView;
  private View logoBtnView;
  private View searchBtnView;
  private View scannerBtnView;
  private View rankingListBtnView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    super(target, source);

    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.home_view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.home_tabLayout, "field 'tabLayout'", TabLayout.class);
    View view;
    // The menu button is both stored in target.mMenuBtn and wired to onClick, so its lookup is
    // cast to ImageView; the other four buttons are looked up as plain Views for their listeners
    // only.
    view = Utils.findRequiredView(source, R.id.home_menu_btn, "field 'mMenuBtn' and method 'onClick'");
    target.mMenuBtn = Utils.castView(view, R.id.home_menu_btn, "field 'mMenuBtn'", ImageView.class);
    menuBtnView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled, so a fast double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_logo_btn, "method 'onClick'");
    logoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_search_btn, "method 'onClick'");
    searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_scanner_btn, "method 'onClick'");
    scannerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_ranking_list_btn, "method 'onClick'");
    rankingListBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.mMenuBtn = null;

    menuBtnView.setOnClickListener(null);
    menuBtnView = null;
    logoBtnView.setOnClickListener(null);
    logoBtnView = null;
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    scannerBtnView.setOnClickListener(null);
    scannerBtnView = null;
    rankingListBtnView.setOnClickListener(null);
    rankingListBtnView = null;

    // The base binding is released last, after this class has cleared its own fields and
    // listeners.
    super.unbind();
  }
}
