/*
 * Wires PublishDynamicActivity's view fields and taps to the views in its layout. Eight fields are
 * filled with required views, cast to their declared types where needed. Five views (book card,
 * hide button, cancel, publish, choose book) get a DebouncingOnClickListener that forwards to
 * target.onClick. Each of those five is also kept in a private field, so unbind can detach its
 * listener after clearing the activity's fields and before the base binding's own unbind.
 */
package com.bellelio.app.bookstore.ui.discover;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity_ViewBinding;

public class PublishDynamicActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PublishDynamicActivity target;

  private View bookLayoutView;

  private View hideBookInfoView;

  private View cancelView;

  private View publishView;

  private View chooseBookView;

  @UiThread
  public PublishDynamicActivity_ViewBinding(PublishDynamicActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The same view is both the mBookLayout field and a click target, so it is also kept in
    // bookLayoutView for unbind.
    view = Utils.findRequiredView(source, R.id.dynamic_book_layout, "field 'mBookLayout' and method 'onClick'");
    target.mBookLayout = view;
    bookLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBookPoster = Utils.findRequiredViewAsType(source, R.id.dynamic_book_poster, "field 'mBookPoster'", ImageView.class);
    target.mBookTitle = Utils.findRequiredViewAsType(source, R.id.dynamic_book_title, "field 'mBookTitle'", TextView.class);
    target.mBookAuthor = Utils.findRequiredViewAsType(source, R.id.dynamic_book_author, "field 'mBookAuthor'", TextView.class);
    target.mBookDescription = Utils.findRequiredViewAsType(source, R.id.dynamic_book_description, "field 'mBookDescription'", TextView.class);
    target.mContentEdit = Utils.findRequiredViewAsType(source, R.id.publish_dynamic_edit, "field 'mContentEdit'", EditText.class);
    target.mChooseBookView = Utils.findRequiredView(source, R.id.publish_dynamic_choose_book_view, "field 'mChooseBookView'");
    // The view is fetched untyped first so the listener can be attached, and castView then checks
    // it is an ImageView before assigning the field.
    view = Utils.findRequiredView(source, R.id.publish_dynamic_hide_book_info, "field 'mHideBookInfoBtn' and method 'onClick'");
    target.mHideBookInfoBtn = Utils.castView(view, R.id.publish_dynamic_hide_book_info, "field 'mHideBookInfoBtn'", ImageView.class);
    hideBookInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The cancel, publish and choose-book buttons have no field in the activity. They are kept
    // here only so unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.publish_dynamic_cancel_btn, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_dynamic_publish_btn, "method 'onClick'");
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_dynamic_choose_book_btn, "method 'onClick'");
    chooseBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PublishDynamicActivity target = this.target;
    // target is cleared by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBookLayout = null;
    target.mBookPoster = null;
    target.mBookTitle = null;
    target.mBookAuthor = null;
    target.mBookDescription = null;
    target.mContentEdit = null;
    target.mChooseBookView = null;
    target.mHideBookInfoBtn = null;

    // Clearing the listeners stops these views holding the debouncing listeners, each of which
    // captures the activity.
    bookLayoutView.setOnClickListener(null);
    bookLayoutView = null;
    hideBookInfoView.setOnClickListener(null);
    hideBookInfoView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    publishView.setOnClickListener(null);
    publishView = null;
    chooseBookView.setOnClickListener(null);
    chooseBookView = null;

    super.unbind();
  }
}
