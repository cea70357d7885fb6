/*
 * Shows the home menu popup with a scanner button and a ranking button, both reporting to the one
 * click listener given by the caller. The constructor shows the popup first and then looks up the
 * buttons in its content view and attaches the listener, so the caller tells the two buttons apart
 * by the clicked view.
 */
package com.bellelio.app.bookstore.ui.home.view;

import android.content.Context;
import android.view.View;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.widget.BasePopupWindow;

public class HomeMenuPopup extends BasePopupWindow {

    private View.OnClickListener clickListener;

    private View scannerButton, rankingButton;

    public HomeMenuPopup(Context context, View.OnClickListener onClickListener) {
        super(context, R.layout.pop_home_menu);
        this.clickListener = onClickListener;
        show();
        findViews();
        bindClicks();
    }

    public void findViews() {
        scannerButton = contentView.findViewById(R.id.home_scanner_btn);
        rankingButton = contentView.findViewById(R.id.home_ranking_btn);
    }

    public void bindClicks() {
        scannerButton.setOnClickListener(clickListener);
        rankingButton.setOnClickListener(clickListener);
    }
}
