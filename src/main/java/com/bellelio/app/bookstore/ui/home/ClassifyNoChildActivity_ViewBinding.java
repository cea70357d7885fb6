package com.bellelio.app.bookstore.ui.home;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity_ViewBinding;

/**
 * Binds ClassifyNoChildActivity's list view after the base class binds its own views, and clears
 * it again on unbind.
 */
public class ClassifyNoChildActivity_ViewBinding extends BaseActivity_ViewBinding{
    private ClassifyNoChildActivity activity;

    @UiThread
    public ClassifyNoChildActivity_ViewBinding(ClassifyNoChildActivity target, View source) {
        super(target, source);
        this.activity = target;

        // Throws if the layout has no view with this id or the view is not an XRecyclerView. The
        // quoted string names the field in that error.
        target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.load_main_layout, "field 'xRecyclerView'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        ClassifyNoChildActivity target = this.activity;
        // A second unbind throws IllegalStateException, because the first one cleared the target
        // reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.xRecyclerView = null;
        super.unbind();
    }
}
