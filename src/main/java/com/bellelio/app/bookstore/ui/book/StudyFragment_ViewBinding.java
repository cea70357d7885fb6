/*
 * Binds StudyFragment's menu list and content frame, and sends clicks on the title bar's left and
 * right views to its onClick through debouncing listeners. unbind nulls the target first, so a
 * second call throws. It then clears both fields, detaches both listeners, and finally lets the
 * base class clear its own bindings.
 */
package com.bellelio.app.bookstore.ui.book;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseFragment_ViewBinding;

public class StudyFragment_ViewBinding extends BaseFragment_ViewBinding {
  private StudyFragment target;

  private View titleLeftView;
  private View titleRightView;

  @UiThread
  public StudyFragment_ViewBinding(final StudyFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.menuListView = Utils.findRequiredViewAsType(source, R.id.study_column_listView, "field 'menuListView'", ListView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'frameLayout'", FrameLayout.class);
    // Neither title view has a field in the fragment. These references are kept only so unbind can
    // remove the listeners.
    view = Utils.findRequiredView(source, R.id.common_title_left, "method 'onClick'");
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.common_title_right, "method 'onClick'");
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    StudyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuListView = null;
    target.frameLayout = null;

    // Detaching the listeners drops the references to the fragment that the anonymous classes
    // captured.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;

    super.unbind();
  }
}
