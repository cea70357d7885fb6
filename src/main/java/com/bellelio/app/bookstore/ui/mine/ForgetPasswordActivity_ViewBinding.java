/*
 * Connects ForgetPasswordActivity's annotated fields and its click handler to views found in a
 * source view, and undoes this in unbind. The constructor looks up each required view by id;
 * ButterKnife's Utils throws if a view is missing or has the wrong type. Both buttons go to the
 * activity's single onClick through debouncing listeners. unbind may run only once: it nulls the
 * fields, detaches the listeners and then lets the base binding clear its own.
 */
package com.bellelio.app.bookstore.ui.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity_ViewBinding;

public class ForgetPasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ForgetPasswordActivity target;

  /**
   * Kept apart from mGetVerCodeBtn so its listener can still be removed after the activity's
   * fields are nulled.
   */
  private View getVerCodeView;

  private View forgetPasswordView;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'mPhone'", EditText.class);
    target.mVerCode = Utils.findRequiredViewAsType(source, R.id.ver_code_edit, "field 'mVerCode'", EditText.class);
    target.mNewPassword = Utils.findRequiredViewAsType(source, R.id.new_password_edit, "field 'mNewPassword'", EditText.class);
    target.mConfirmNewPassword = Utils.findRequiredViewAsType(source, R.id.confirm_new_password_edit, "field 'mConfirmNewPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_get_ver_code_btn, "field 'mGetVerCodeBtn' and method 'onClick'");
    target.mGetVerCodeBtn = Utils.castView(view, R.id.forget_get_ver_code_btn, "field 'mGetVerCodeBtn'", Button.class);
    getVerCodeView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The submit button has no field on the activity, so only its view reference is kept here.
    view = Utils.findRequiredView(source, R.id.forget_password_button, "method 'onClick'");
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // target also serves as the bound flag: a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhone = null;
    target.mVerCode = null;
    target.mNewPassword = null;
    target.mConfirmNewPassword = null;
    target.mGetVerCodeBtn = null;

    getVerCodeView.setOnClickListener(null);
    getVerCodeView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;

    super.unbind();
  }
}
