/*
 * Binds LoginUserActivity's two edit fields and its checkbox by id, and attaches debounced click
 * listeners to the login button and the forgot-password view, each forwarding to target.onClick.
 * unbind may run only once: it detaches those listeners, nulls the target's fields, and then lets
 * the base class release its own bindings.
 */
package com.bellelio.app.bookstore.ui.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity_ViewBinding;

public class LoginUserActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginUserActivity target;

  private View loginBtnView;

  private View forgotPasswordView;

  @UiThread
  public LoginUserActivity_ViewBinding(final LoginUserActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing id or a wrong view type throws here, and the message names the field.
    target.mUsernameEdit = Utils.findRequiredViewAsType(source, R.id.login_username_edit, "field 'mUsernameEdit'", EditText.class);
    target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.login_password_edit, "field 'mPasswordEdit'", EditText.class);
    target.mRememberPsw = Utils.findRequiredViewAsType(source, R.id.login_remember_password, "field 'mRememberPsw'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'onClick'");
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forgot_password, "method 'onClick'");
    forgotPasswordView = view;
    // Rapid repeated taps are ignored before target.onClick tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginUserActivity target = this.target;
    // A null target marks the bindings as already cleared, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUsernameEdit = null;
    target.mPasswordEdit = null;
    target.mRememberPsw = null;

    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;

    super.unbind();
  }
}
