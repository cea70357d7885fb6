/*
 * Connects ShowBigImageActivity to its inflated layout. It finds the image view, stores it in the
 * activity's imageView field, and routes clicks on the image and its container to the activity's
 * onClick. unbind clears that field and both listeners, and can run only once per binding.
 */
package com.bellelio.app.bookstore.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity_ViewBinding;

public class ShowBigImageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ShowBigImageActivity target;

  private View imageViewView;

  private View containerView;

  @UiThread
  public ShowBigImageActivity_ViewBinding(final ShowBigImageActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, with the field and method
    // names in the message.
    view = Utils.findRequiredView(source, R.id.show_big_image, "field 'imageView' and method 'onClick'");
    target.imageView = Utils.castView(view, R.id.show_big_image, "field 'imageView'", ImageView.class);
    imageViewView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap does not call
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_big_image_container, "method 'onClick'");
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShowBigImageActivity target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;

    // Clearing the listeners stops the views from holding references back to the activity.
    imageViewView.setOnClickListener(null);
    imageViewView = null;
    containerView.setOnClickListener(null);
    containerView = null;

    super.unbind();
  }
}
