/*
 * Abstract base for bottom sheets, themed with bottom_dialog_window_style: onCreate sets the
 * subclass layout, then runs initViews and bindListeners in that order. showFromBottom shows the
 * dialog first. It then stretches the window to full screen width with content height, sets the
 * bottom animation, and lets a touch outside dismiss it.
 */
package com.bellelio.app.bookstore.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.bellelio.app.bookstore.R;

public abstract class BottomDialog extends Dialog {

    private int layoutResId;
    private Context context;

    public BottomDialog(Context context, int layoutResId) {
        super(context, R.style.bottom_dialog_window_style);
        this.context = context;
        this.layoutResId = layoutResId;
    }


    protected abstract void initViews();

    protected abstract void bindListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);
        initViews();
        bindListeners();
    }

    public void showFromBottom() {
        show();
        Window window = getWindow();
        DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        window.setWindowAnimations(R.style.bottom_dialog_style);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        // The y offset is the full screen height in pixels, e.g. 1920 on a 1080x1920 display.
        params.y = metrics.heightPixels;
        params.width = metrics.widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // params is the window's own attribute object, so this call only pushes the edited values
        // to the already shown window.
        onWindowAttributesChanged(params);
        setCanceledOnTouchOutside(true);
    }

}
