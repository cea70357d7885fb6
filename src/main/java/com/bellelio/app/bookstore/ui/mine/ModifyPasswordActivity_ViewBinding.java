/*
 * Binds ModifyPasswordActivity's two password fields and its submit button. Button clicks go
 * through a debouncing listener to the activity's onClick. unbind clears the fields, detaches the
 * listener, and throws if it is called a second time.
 */
package com.bellelio.app.bookstore.ui.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity_ViewBinding;

public class ModifyPasswordActivity_ViewBinding extends BaseActivity_ViewBinding {

    private ModifyPasswordActivity target;
    /**
     * The button has no field on the activity, so this reference exists only so unbind can remove
     * its listener.
     */
    private View submitButton;

    @UiThread
    public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View view) {
        super(target, view);
        this.target = target;

        target.mNewPassword = Utils.findRequiredViewAsType(view, R.id.new_password_edit, "field 'mNewPassword'", EditText.class);
        target.mConfirmNewPassword = Utils.findRequiredViewAsType(view, R.id.confirm_new_password_edit, "field 'mConfirmNewPassword'", EditText.class);
        View view1 = Utils.findRequiredView(view, R.id.modify_password_button, "method 'onClick'");
        submitButton = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    public void unbind() {
        ModifyPasswordActivity modifyPasswordActivity = target;
        // A null target means the bindings were already cleared, so a second unbind throws.
        if (modifyPasswordActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        modifyPasswordActivity.mNewPassword = null;
        modifyPasswordActivity.mConfirmNewPassword = null;
        submitButton.setOnClickListener(null);
        submitButton = null;
        super.unbind();
    }
}
