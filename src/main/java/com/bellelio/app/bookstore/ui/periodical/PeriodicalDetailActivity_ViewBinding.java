/*
 * Butter Knife binding that assigns the activity's xRecyclerView from the view with id
 * load_main_layout and nulls it again on unbind. It builds on BaseActivity_ViewBinding, which
 * handles the base class's own bindings.
 */
package com.bellelio.app.bookstore.ui.periodical;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity_ViewBinding;

public class PeriodicalDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    private PeriodicalDetailActivity detailActivity;

    @UiThread
    public PeriodicalDetailActivity_ViewBinding(PeriodicalDetailActivity detailActivity, View source) {
        super(detailActivity, source);
        this.detailActivity = detailActivity;

        // findRequiredViewAsType throws if the view is missing or of a different type. The quoted
        // field name appears in that error message.
        detailActivity.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.load_main_layout, "field 'xRecyclerView'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        PeriodicalDetailActivity detailActivity = this.detailActivity;
        // A second unbind throws, because the first one already cleared the stored activity.
        if (detailActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The stored reference is dropped before the field is cleared, and then the superclass
        // releases its own bindings.
        this.detailActivity = null;
        detailActivity.xRecyclerView = null;
        super.unbind();
    }
}
