/*
 * Sets ContactActivity's listView and sidebar fields to the views with ids list and sidebar in the
 * source view, and clears them again on unbind. Each lookup fails if its view is missing or of the
 * wrong type.
 */
package com.bellelio.app.bookstore.ui.contact;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity_ViewBinding;
import com.bellelio.app.bookstore.ui.contact.view.Sidebar;

public class ContactActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ContactActivity target;

    @UiThread
    public ContactActivity_ViewBinding(ContactActivity target, View source) {
        super(target, source);

        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
        target.sidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sidebar'", Sidebar.class);
    }

    @Override
    public void unbind() {
        ContactActivity target = this.target;
        // A second unbind throws, since the first set target to null. The fields are cleared
        // before the superclass unbinds its own.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.sidebar = null;

        super.unbind();
    }
}
