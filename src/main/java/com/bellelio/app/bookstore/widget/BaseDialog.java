/*
 * Abstract dialog base that inflates the layout a subclass passes in and then calls initViews
 * before bindListeners, so listeners are attached only after the views are found. The two show
 * helpers call show first and only then edit the window. The reason is that show runs onCreate on
 * the first display, and the sizing should be applied once the window exists. disableCancel makes
 * the dialog ignore the back and search keys and turns off cancelling.
 */
package com.bellelio.app.bookstore.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.utils.AppUtils;

public abstract class BaseDialog extends Dialog {

    protected int layoutResId;
    protected Context context;

    /**
     * The context is kept only for the dip-to-pixel conversion in showWithMargin; the dialog theme
     * is always base_dialog.
     */
    public BaseDialog(Context context, int layoutResId) {
        super(context, R.style.base_dialog);
        this.context = context;
        this.layoutResId = layoutResId;
    }


    protected abstract void initViews();

    protected abstract void bindListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);
        // Order matters: bindListeners in subclasses uses the views that initViews looks up.
        initViews();
        bindListeners();
    }

    public void showWithMargin() {
        show();
        Window window = getWindow();
        DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = window.getAttributes();
        // Leaves 60dp of screen width outside the dialog; e.g. a 1080px-wide screen at density 3
        // gives 1080 - 180 = 900px.
        params.width = metrics.widthPixels - AppUtils.dipToPxInt(context, 60);
        window.setAttributes(params);
    }

    public void showBottomAnimated() {
        show();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Full screen width, bottom gravity and the bottom animation style are all set before the
        // attributes are applied in one call.
        lp.width = metrics.widthPixels;
        lp.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.AnimBottom);
        window.setAttributes(lp);
    }

    // 屏蔽搜索键和返回键，对话框不可取消
    public void disableCancel() {
        setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        // With cancelable off, neither the back key nor a touch outside dismisses the dialog; the
        // key listener above also swallows the search key.
        this.setCancelable(false);
    }

}
