/*
 * Bottom sheet with five buttons, four of them share targets. initViews looks the buttons up in
 * the dialog layout, and bindListeners routes every tap to onClick, so initViews must run first.
 * onClick turns the tapped button into an integer platform code for OnShareListener.
 */
package com.bellelio.app.bookstore.ui.book.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.widget.BottomDialog;

public class ShareCircleDialog extends BottomDialog implements View.OnClickListener {

    private OnShareListener shareListener;

    private TextView circleButton;
    private TextView wechatFriendButton;
    private TextView qqButton;
    private TextView sinaButton;
    private TextView cancelButton;

    public ShareCircleDialog(Context context, OnShareListener shareListener) {
        super(context, R.layout.dialog_share_circle_layout);
        this.shareListener = shareListener;
    }

    @Override
    protected void initViews() {
        circleButton = findViewById(R.id.share_circle);
        wechatFriendButton = findViewById(R.id.share_wechat_friend);
        qqButton = findViewById(R.id.share_qq);
        sinaButton = findViewById(R.id.share_sina);
        cancelButton = findViewById(R.id.share_cancel);
    }

    @Override
    protected void bindListeners() {
        circleButton.setOnClickListener(this);
        wechatFriendButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        sinaButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener, any button simply closes the dialog.
        if (this.shareListener == null) {
            this.dismiss();
            return;
        }
        // Only cancel dismisses the dialog here. The share buttons leave it open, so closing it
        // after a share is up to the listener. Each share button sends its own fixed code: 6, 2, 3
        // or 1.
        switch (v.getId()) {
            case R.id.share_cancel:
                this.dismiss();
                break;
            case R.id.share_circle:
                this.shareListener.onShare(6);
                break;
            case R.id.share_qq:
                this.shareListener.onShare(2);
                break;
            case R.id.share_sina:
                this.shareListener.onShare(3);
                break;
            case R.id.share_wechat_friend:
                this.shareListener.onShare(1);
                break;
        }
    }

    public interface OnShareListener {
        void onShare(int platform);
    }
}
