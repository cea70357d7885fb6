/*
 * Connects SettingActivity to its inflated layout. The constructor looks up four views for the
 * activity's fields and eight clickable rows, and routes each row's click to
 * SettingActivity.onClick, which tells the rows apart by view id. unbind undoes all of this and
 * can run only once; a second call throws.
 */
package com.bellelio.app.bookstore.ui.setting;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity_ViewBinding;

public class SettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private SettingActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View viewUserPortrait;

  private View viewUserName;

  private View viewUserPassword;

  private View viewSwitchTheme;

  private View viewClearCache;

  private View viewCheckVersion;

  private View viewAboutUs;

  private View viewLogout;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the field when the id is missing from the
    // layout or the view has a different type.
    target.mPortrait = Utils.findRequiredViewAsType(source, R.id.setting_user_portrait, "field 'mPortrait'", ImageView.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.setting_user_name, "field 'mUsername'", TextView.class);
    target.mCacheSize = Utils.findRequiredViewAsType(source, R.id.setting_cache_size, "field 'mCacheSize'", TextView.class);
    target.mCurrentVersion = Utils.findRequiredViewAsType(source, R.id.setting_version, "field 'mCurrentVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_portrait_layout, "method 'onClick'");
    viewUserPortrait = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap does not open the same dialog or screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_name_layout, "method 'onClick'");
    viewUserName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_password_layout, "method 'onClick'");
    viewUserPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_theme_layout, "method 'onClick'");
    viewSwitchTheme = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_cache_layout, "method 'onClick'");
    viewClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_version_layout, "method 'onClick'");
    viewCheckVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us_layout, "method 'onClick'");
    viewAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_logout_btn, "method 'onClick'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is read and cleared first, so a second unbind hits the exception instead of
    // nulling the fields again.
    this.target = null;

    target.mPortrait = null;
    target.mUsername = null;
    target.mCacheSize = null;
    target.mCurrentVersion = null;

    // Listeners are removed so the views no longer reach the activity through the captured target.
    viewUserPortrait.setOnClickListener(null);
    viewUserPortrait = null;
    viewUserName.setOnClickListener(null);
    viewUserName = null;
    viewUserPassword.setOnClickListener(null);
    viewUserPassword = null;
    viewSwitchTheme.setOnClickListener(null);
    viewSwitchTheme = null;
    viewClearCache.setOnClickListener(null);
    viewClearCache = null;
    viewCheckVersion.setOnClickListener(null);
    viewCheckVersion = null;
    viewAboutUs.setOnClickListener(null);
    viewAboutUs = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;

    // The base class is released last, after this class's own fields.
    super.unbind();
  }
}
