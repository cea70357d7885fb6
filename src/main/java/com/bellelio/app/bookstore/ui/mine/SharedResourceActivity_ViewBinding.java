/*
 * Binds the activity's viewPager (common_view_pager) and tabLayout (common_tabLayout) from source
 * as required views of those types, after the base class binding. unbind clears both fields before
 * calling the base unbind.
 */
package com.bellelio.app.bookstore.ui.mine;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity_ViewBinding;

public class SharedResourceActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SharedResourceActivity target;

    @UiThread
    public SharedResourceActivity_ViewBinding(SharedResourceActivity target, View source) {
        super(target, source);

        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.common_view_pager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.common_tabLayout, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        SharedResourceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared here, so a repeated unbind fails the null check above and throws.
        this.target = null;

        target.viewPager = null;
        target.tabLayout = null;

        super.unbind();
    }
}
