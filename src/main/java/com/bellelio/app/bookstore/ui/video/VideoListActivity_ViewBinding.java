/*
 * Binds and unbinds VideoListActivity's xRecyclerView field for ButterKnife. The constructor fills
 * the field from the source view after the base binding is set up, and unbind clears it before
 * letting the base class clear its own bindings; unbind may be called only once.
 */
package com.bellelio.app.bookstore.ui.video;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity_ViewBinding;

public class VideoListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VideoListActivity activity;

  @UiThread
  public VideoListActivity_ViewBinding(VideoListActivity activity, View source) {
    super(activity, source);

    this.activity = activity;

    // Looks up R.id.load_main_layout and casts it to XRecyclerView; ButterKnife throws if the view
    // is missing.
    activity.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.load_main_layout, "field 'xRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    VideoListActivity target = activity;
    // The first unbind nulls activity, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.xRecyclerView = null;

    super.unbind();
  }
}
