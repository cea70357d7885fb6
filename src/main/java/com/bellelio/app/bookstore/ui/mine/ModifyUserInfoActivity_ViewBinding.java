/*
 * Binds ModifyUserInfoActivity's label, nickname field and confirm button, and routes confirm
 * clicks through a debouncing listener to its onClick. unbind clears all three fields and the
 * listener, and throws if it is called again.
 */
package com.bellelio.app.bookstore.ui.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity_ViewBinding;

public class ModifyUserInfoActivity_ViewBinding extends BaseActivity_ViewBinding {

    private ModifyUserInfoActivity target;
    private View confirmButtonView;

    @UiThread
    public ModifyUserInfoActivity_ViewBinding(final ModifyUserInfoActivity target, View view) {
        super(target, view);
        this.target = target;

        target.mModifyType = Utils.findRequiredViewAsType(view, R.id.modify_type, "field 'mModifyType'", TextView.class);
        target.mNickname = Utils.findRequiredViewAsType(view, R.id.nickname_edit, "field 'mNickname'", EditText.class);

        // The confirm button is both a field on the activity and a click target, so it is found
        // once and then cast to TextView.
        View view1 = Utils.findRequiredView(view, R.id.modify_user_info_button, "field 'mConfirmBtn' and method 'onClick'");
        target.mConfirmBtn = Utils.castView(view1, R.id.modify_user_info_button, "field 'mConfirmBtn'", TextView.class);
        // This separate reference lets unbind detach the listener after the activity's field has
        // been cleared.
        this.confirmButtonView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    public void unbind() {
        ModifyUserInfoActivity modifyUserInfoActivity = target;
        if (modifyUserInfoActivity == null) {
            // A null target shows the bindings were already cleared, so a second unbind throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        modifyUserInfoActivity.mModifyType = null;
        modifyUserInfoActivity.mNickname = null;
        modifyUserInfoActivity.mConfirmBtn = null;

        // Detaching the listener drops the last link from the button back to the activity.
        confirmButtonView.setOnClickListener(null);
        confirmButtonView = null;
        super.unbind();
    }
}
