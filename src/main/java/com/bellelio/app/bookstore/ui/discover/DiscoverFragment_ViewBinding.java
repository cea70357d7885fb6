/*
 * Wires DiscoverFragment's ViewPager, TabLayout and publish button from the source view, and
 * routes clicks on the publish and logo buttons to the fragment's onClick through ButterKnife's
 * debouncing listener. Both clickable views are kept in fields so unbind can remove their
 * listeners after clearing the fragment's fields; unbind may run only once.
 */
package com.bellelio.app.bookstore.ui.discover;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseFragment_ViewBinding;

public class DiscoverFragment_ViewBinding extends BaseFragment_ViewBinding {
  private DiscoverFragment target;

  private View publishView;

  private View logoView;

  @UiThread
  public DiscoverFragment_ViewBinding(final DiscoverFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.discover_view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.discover_tabLayout, "field 'tabLayout'", TabLayout.class);
    // The publish view is both the mPublishBtn field and a click source, so one lookup serves
    // both.
    view = Utils.findRequiredView(source, R.id.discover_title_publish, "field 'mPublishBtn' and method 'onClick'");
    target.mPublishBtn = view;
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.discover_logo_btn, "method 'onClick'");
    logoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DiscoverFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.mPublishBtn = null;

    // Listeners are removed so the views no longer reach the fragment through their click
    // handlers.
    publishView.setOnClickListener(null);
    publishView = null;
    logoView.setOnClickListener(null);
    logoView = null;

    super.unbind();
  }
}
