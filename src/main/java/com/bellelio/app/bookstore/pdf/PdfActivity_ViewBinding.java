/*
 * Fills PdfActivity's two view fields with the views found by id in source, and fails at bind time
 * if either view is absent or of the wrong type.
 */
package com.bellelio.app.bookstore.pdf;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity_ViewBinding;

public class PdfActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PdfActivity target;

  @UiThread
  public PdfActivity_ViewBinding(PdfActivity target, View source) {
    super(target, source);

    this.target = target;

    target.contentView = Utils.findRequiredViewAsType(source, R.id.pdf_content_layout, "field 'contentView'", LinearLayout.class);
    target.mPageText = Utils.findRequiredViewAsType(source, R.id.pdf_page, "field 'mPageText'", TextView.class);
  }

  @Override
  public void unbind() {
    PdfActivity target = this.target;
    // unbind may run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views after unbind.
    target.contentView = null;
    target.mPageText = null;

    super.unbind();
  }
}
