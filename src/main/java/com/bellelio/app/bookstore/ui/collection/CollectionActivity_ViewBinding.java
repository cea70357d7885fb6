/*
 * Butter Knife binding for CollectionActivity: the constructor looks up the pager and tab layout
 * in source by id and stores them in the activity's fields, failing if a view is missing or of the
 * wrong type. unbind clears those fields and then the base bindings.
 */
package com.bellelio.app.bookstore.ui.collection;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity_ViewBinding;

public class CollectionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CollectionActivity activity;

  @UiThread
  public CollectionActivity_ViewBinding(CollectionActivity target, View source) {
    super(target, source);

    this.activity = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.common_view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.common_tabLayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    CollectionActivity target = activity;
    // A second unbind finds the reference already nulled and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.viewPager = null;
    target.tabLayout = null;

    super.unbind();
  }
}
