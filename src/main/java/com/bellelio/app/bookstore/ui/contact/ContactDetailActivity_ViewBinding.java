/*
 * Sets ContactDetailActivity's seven view fields to their ids in the source view and routes clicks
 * on the phone and email views to the activity's onClick. The phone and email views are kept in
 * fields so that unbind can remove their listeners. unbind also clears every bound field and then
 * runs the superclass unbind.
 */
package com.bellelio.app.bookstore.ui.contact;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity_ViewBinding;

public class ContactDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ContactDetailActivity target;

    private View phoneView;
    private View emailView;

    @UiThread
    public ContactDetailActivity_ViewBinding(ContactDetailActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mPoster = Utils.findRequiredViewAsType(source, R.id.contact_detail_poster, "field 'mPoster'", ImageView.class);
        target.mUsername = Utils.findRequiredViewAsType(source, R.id.contact_detail_username, "field 'mUsername'", TextView.class);
        // The view is found once and then cast, so the same instance serves as the mPhone field
        // and as the click source. The lookup fails if the id is missing.
        View view = Utils.findRequiredView(source, R.id.contact_phone, "field 'mPhone' and method 'onClick'");
        target.mPhone = Utils.castView(view, R.id.contact_phone, "field 'mPhone'", TextView.class);
        phoneView = view;
        // DebouncingOnClickListener drops taps that follow in quick succession, so a fast double
        // tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The same steps repeat for the email view, which reuses the local variable.
        view = Utils.findRequiredView(source, R.id.contact_email, "field 'mEmail' and method 'onClick'");
        target.mEmail = Utils.castView(view, R.id.contact_email, "field 'mEmail'", TextView.class);
        emailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mPosition = Utils.findRequiredViewAsType(source, R.id.contact_position, "field 'mPosition'", TextView.class);
        target.mDepartment = Utils.findRequiredViewAsType(source, R.id.contact_department, "field 'mDepartment'", TextView.class);
        target.mCompany = Utils.findRequiredViewAsType(source, R.id.contact_company, "field 'mCompany'", TextView.class);
    }

    @Override
    public void unbind() {
        ContactDetailActivity target = this.target;
        // Calling unbind twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPoster = null;
        target.mUsername = null;
        target.mPhone = null;
        target.mEmail = null;
        target.mPosition = null;
        target.mDepartment = null;
        target.mCompany = null;

        // Listeners are detached so these views stop forwarding clicks to the unbound activity.
        phoneView.setOnClickListener(null);
        phoneView = null;
        emailView.setOnClickListener(null);
        emailView = null;

        super.unbind();
    }
}
