/*
 * Binds ClassifyChildActivity's pager and tab views by id when constructed, and sets them back to
 * null on unbind.
 */
package com.bellelio.app.bookstore.ui.home;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity_ViewBinding;

/**
 * The type Classify child activity_ view binding.
 */
public class ClassifyChildActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept so that unbind can reach the activity, and set to null once unbinding starts.
   */
  private ClassifyChildActivity target;

  /**
   * Instantiates a new Classify child activity_ view binding.
   *
   * @param target the target
   * @param view   the view
   */
  @UiThread
  public ClassifyChildActivity_ViewBinding(ClassifyChildActivity target, View view) {
    super(target, view);
    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing from the layout or
    // the view has another type.
    target.viewPager = Utils.findRequiredViewAsType(view, R.id.common_view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(view, R.id.common_tabLayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    ClassifyChildActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;

    super.unbind();
  }
}
