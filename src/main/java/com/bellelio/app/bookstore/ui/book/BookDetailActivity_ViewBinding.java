/*
 * Binds the book detail screen's views onto a BookDetailActivity, wires its two buttons, and
 * undoes all of it in unbind. The constructor finds each required view in source and writes it
 * into a target field. It then sends clicks on both buttons to target.onClick through debouncing
 * listeners. It keeps the two button views so that unbind can detach those listeners, null every
 * field, and then let the base class clear its own bindings.
 */
package com.bellelio.app.bookstore.ui.book;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity_ViewBinding;

public class BookDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null only between construction and unbind. unbind clears it before anything else, so a
   * second unbind call throws instead of running twice.
   */
  private BookDetailActivity target;

  private View addShelfView;
  private View readNowView;

  @UiThread
  public BookDetailActivity_ViewBinding(final BookDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mBookPoster = Utils.findRequiredViewAsType(source, R.id.book_detail_poster_image, "field 'mBookPoster'", ImageView.class);
    target.mBookTitle = Utils.findRequiredViewAsType(source, R.id.book_detail_title, "field 'mBookTitle'", TextView.class);
    target.mPress = Utils.findRequiredViewAsType(source, R.id.book_detail_press_text, "field 'mPress'", TextView.class);
    target.mBookAuthor = Utils.findRequiredViewAsType(source, R.id.book_detail_author_text, "field 'mBookAuthor'", TextView.class);
    target.mBookReadCount = Utils.findRequiredViewAsType(source, R.id.book_detail_read_count_text, "field 'mBookReadCount'", TextView.class);
    target.mBookDescription = Utils.findRequiredViewAsType(source, R.id.book_detail_description_text, "field 'mBookDescription'", TextView.class);
    target.mAuthorDescription = Utils.findRequiredViewAsType(source, R.id.book_detail_author_description_text, "field 'mAuthorDescription'", TextView.class);
    target.mPressInfo = Utils.findRequiredViewAsType(source, R.id.book_detail_press_info_text, "field 'mPressInfo'", TextView.class);
    // The add-to-shelf button is both a bound field and a click source. It is looked up once and
    // then cast, and the description names both uses so a lookup failure reports them.
    view = Utils.findRequiredView(source, R.id.book_detail_add_shelf_btn, "field 'mBookShelfState' and method 'onClick'");
    target.mBookShelfState = Utils.castView(view, R.id.book_detail_add_shelf_btn, "field 'mBookShelfState'", TextView.class);
    addShelfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The read-now button has no field in the activity. readNowView holds it only so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.book_detail_read_now_btn, "method 'onClick'");
    readNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BookDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBookPoster = null;
    target.mBookTitle = null;
    target.mPress = null;
    target.mBookAuthor = null;
    target.mBookReadCount = null;
    target.mBookDescription = null;
    target.mAuthorDescription = null;
    target.mPressInfo = null;
    target.mBookShelfState = null;

    // Detaching the listeners drops their references to the target, which the anonymous classes
    // captured.
    addShelfView.setOnClickListener(null);
    addShelfView = null;
    readNowView.setOnClickListener(null);
    readNowView = null;

    // The base class releases its bindings last, after this class's fields and listeners are
    // cleared.
    super.unbind();
  }
}
