/*
 * Connects LoginActivity's annotated fields and click handler to the views of its layout. The
 * constructor looks up each required view by id, assigns the eight labels and arrows, and attaches
 * a debounced click listener to the login button and to each of the four spinner rows, all of
 * which forward to target.onClick. The row views are kept so that unbind can detach those
 * listeners and null the target's fields. unbind may run only once, and the base class releases
 * its own bindings last.
 */
package com.bellelio.app.bookstore.ui.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity_ViewBinding;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Cleared in unbind, which uses null to detect a second call.
   */
  private LoginActivity target;

  /**
   * Kept only so that unbind can remove this view's listener; the same holds for the four row
   * fields below.
   */
  private View loginBtnView;

  private View citySpinnerLayoutView;

  private View countySpinnerLayoutView;

  private View orgSpinnerLayoutView;

  private View townSpinnerLayoutView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has another type, so layout ids must match these ids.
    target.citySpinner = Utils.findRequiredViewAsType(source, R.id.login_area_name, "field 'citySpinner'", TextView.class);
    target.cityStateImage = Utils.findRequiredViewAsType(source, R.id.login_spinner_state_icon, "field 'cityStateImage'", ImageView.class);
    target.countySpinner = Utils.findRequiredViewAsType(source, R.id.login_county_name, "field 'countySpinner'", TextView.class);
    target.countyStateImage = Utils.findRequiredViewAsType(source, R.id.login_county_state_icon, "field 'countyStateImage'", ImageView.class);
    target.townSpinner = Utils.findRequiredViewAsType(source, R.id.login_town_name, "field 'townSpinner'", TextView.class);
    target.townStateImage = Utils.findRequiredViewAsType(source, R.id.login_town_state_icon, "field 'townStateImage'", ImageView.class);
    target.orgSpinner = Utils.findRequiredViewAsType(source, R.id.login_org_name, "field 'orgSpinner'", TextView.class);
    target.orgStateImage = Utils.findRequiredViewAsType(source, R.id.login_org_state_icon, "field 'orgStateImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'onClick'");
    loginBtnView = view;
    // Each listener ignores rapid repeated taps before calling target.onClick, which tells the
    // views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_city_spinner_layout, "method 'onClick'");
    citySpinnerLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_county_spinner_layout, "method 'onClick'");
    countySpinnerLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_town_spinner_layout, "method 'onClick'");
    townSpinnerLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_org_spinner_layout, "method 'onClick'");
    orgSpinnerLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws rather than running on references that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.citySpinner = null;
    target.cityStateImage = null;
    target.countySpinner = null;
    target.countyStateImage = null;
    target.townSpinner = null;
    target.townStateImage = null;
    target.orgSpinner = null;
    target.orgStateImage = null;

    // Listeners are removed so that the views stop referring to the activity.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    citySpinnerLayoutView.setOnClickListener(null);
    citySpinnerLayoutView = null;
    countySpinnerLayoutView.setOnClickListener(null);
    countySpinnerLayoutView = null;
    townSpinnerLayoutView.setOnClickListener(null);
    townSpinnerLayoutView = null;
    orgSpinnerLayoutView.setOnClickListener(null);
    orgSpinnerLayoutView = null;

    // The base class's bindings are released only after this class's own.
    super.unbind();
  }
}
