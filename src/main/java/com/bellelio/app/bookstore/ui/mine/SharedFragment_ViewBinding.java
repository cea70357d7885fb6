/*
 * Looks up the required view load_main_layout in source as an XRecyclerView for the fragment's
 * xRecyclerView field, after the base class binds its own views. unbind clears the field before
 * the base unbind. A second unbind throws IllegalStateException because target is already null.
 */
package com.bellelio.app.bookstore.ui.mine;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseFragment_ViewBinding;

public class SharedFragment_ViewBinding extends BaseFragment_ViewBinding {
    private SharedFragment target;

    @UiThread
    public SharedFragment_ViewBinding(SharedFragment target, View source) {
        super(target, source);

        this.target = target;

        target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.load_main_layout, "field 'xRecyclerView'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        SharedFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xRecyclerView = null;

        super.unbind();
    }
}
