/*
 * Looks up the required view load_main_layout in source as an XRecyclerView and stores it in the
 * activity's xRecyclerView field, after the base class binds its own views. unbind clears that
 * field before the base unbind. A second unbind throws IllegalStateException because target is
 * already null.
 */
package com.bellelio.app.bookstore.ui.mine;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity_ViewBinding;

public class ReadingLogActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ReadingLogActivity target;

    @UiThread
    public ReadingLogActivity_ViewBinding(ReadingLogActivity target, View source) {
        super(target, source);

        this.target = target;

        target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.load_main_layout, "field 'xRecyclerView'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        ReadingLogActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xRecyclerView = null;

        super.unbind();
    }
}
