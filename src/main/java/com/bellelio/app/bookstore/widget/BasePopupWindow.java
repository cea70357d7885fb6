/*
 * Builds a PopupWindow lazily from a layout resource and shows it below a given view. show() or
 * showFullWidth() inflates the layout on the first call and wraps it in a window sized either to
 * the content or to the full width. They also set focus and outside-touch handling, but neither
 * one displays anything. showDropDown() then displays the window under an anchor, and dismiss()
 * hides it if it exists.
 */
package com.bellelio.app.bookstore.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    /**
     * Null until show() or showFullWidth() first runs; showDropDown() relies on it being set by
     * then.
     */
    protected PopupWindow popupWindow;
    protected View contentView;
    /**
     * Natural size of contentView, filled by measureContent() right after the layout is inflated.
     */
    private int contentWidth;
    private int contentHeight;
    protected Context context;
    protected int layoutResId;

    public BasePopupWindow(Context mContext, int id) {
        context = mContext;
        this.layoutResId = id;
    }

    /**
     * Only the first call of either show method creates the window, so its width mode sticks:
     * calling show() and then showFullWidth() keeps the content-wrapping width. Later calls only
     * reapply the settings and replace the touch listener.
     */
    public void show() {
        // Initialize popupWindow
        if (popupWindow == null) {
            contentView = ((LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    layoutResId, null);
            // set the PopupWindow
            popupWindow = new PopupWindow(contentView,
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);

            measureContent();
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // An empty drawable gives the window a non-null background, which PopupWindow needs before
        // outside taps can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // set OnTouchListener
        contentView.setOnTouchListener(new View.OnTouchListener() {
            View anchorView = null;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (anchorView != null) {
                    int anchorY = anchorView.getTop();
                    int contentY = (int) event.getY();

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (contentY < anchorY) {
                            popupWindow.dismiss();
                        }
                    }
                }

                return true;
            }
        });
    }

    /**
     * Same as show() but MATCH_PARENT wide; if show() already created the window, that width is
     * kept.
     */
    public void showFullWidth() {
        // Initialize popupWindow
        if (popupWindow == null) {
            contentView = ((LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    layoutResId, null);
            // set the PopupWindow
            popupWindow = new PopupWindow(contentView,
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);

            measureContent();
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // set OnTouchListener
        contentView.setOnTouchListener(new View.OnTouchListener() {
            View anchorView = null;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (anchorView != null) {
                    int anchorY = anchorView.getTop();
                    int contentY = (int) event.getY();

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (contentY < anchorY) {
                            popupWindow.dismiss();
                        }
                    }
                }

                return true;
            }
        });
    }

    /**
     * A measure spec of 0 means UNSPECIFIED with size 0, so the view reports the size its layout
     * wants with no parent limit.
     */
    private void measureContent() {
        contentView.measure(0, 0);
        contentHeight = contentView.getMeasuredHeight();
        contentWidth = contentView.getMeasuredWidth();
    }

    /**
     * Displays the window below v; one of the show methods must have run first.
     */
    public void showDropDown(View v) {
        popupWindow.showAsDropDown(v);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
