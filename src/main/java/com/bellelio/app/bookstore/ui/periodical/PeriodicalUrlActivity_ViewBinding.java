/*
 * Butter Knife binding for PeriodicalUrlActivity. The constructor assigns the views with ids
 * pdf_content_layout and pdf_page to contentView and mPageText, so both ids must exist in the
 * inflated layout. unbind nulls both fields and then lets the base binding clear its own.
 */
package com.bellelio.app.bookstore.ui.periodical;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity_ViewBinding;

public class PeriodicalUrlActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PeriodicalUrlActivity target;

  @UiThread
  public PeriodicalUrlActivity_ViewBinding(PeriodicalUrlActivity target, View source) {
    super(target, source);

    this.target = target;

    target.contentView = Utils.findRequiredViewAsType(source, R.id.pdf_content_layout, "field 'contentView'", LinearLayout.class);
    target.mPageText = Utils.findRequiredViewAsType(source, R.id.pdf_page, "field 'mPageText'", TextView.class);
  }

  @Override
  public void unbind() {
    PeriodicalUrlActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentView = null;
    target.mPageText = null;

    super.unbind();
  }
}
