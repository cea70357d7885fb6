/*
 * Butter Knife binding for PeriodicalListActivity. The constructor finds the view with id
 * load_main_layout in the source view and stores it in the activity's xRecyclerView field. unbind
 * clears that field before the base binding clears its own.
 */
package com.bellelio.app.bookstore.ui.periodical;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity_ViewBinding;

public class PeriodicalListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PeriodicalListActivity target;

  @UiThread
  public PeriodicalListActivity_ViewBinding(PeriodicalListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.load_main_layout, "field 'xRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    PeriodicalListActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xRecyclerView = null;

    super.unbind();
  }
}
