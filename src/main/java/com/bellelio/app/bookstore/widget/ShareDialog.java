/*
 * A bottom share sheet with four share targets and a cancel button. Each share button sends a
 * fixed type code to the ShareListener, and then the sheet closes. Cancel, or any tap while no
 * listener is set, only closes it.
 */
package com.bellelio.app.bookstore.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellelio.app.bookstore.R;

public class ShareDialog extends BottomDialog implements View.OnClickListener {

    private ShareListener listener;
    private TextView wechatButton;
    private TextView wechatFriendButton;
    private TextView qqButton;
    private TextView sinaButton;
    private TextView cancelButton;

    public ShareDialog(Context context, ShareListener listener) {
        super(context, R.layout.common_share_dialog_layout);
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        wechatButton = findViewById(R.id.share_wechat);
        wechatFriendButton = findViewById(R.id.share_wechat_friend);
        qqButton = findViewById(R.id.share_qq);
        sinaButton = findViewById(R.id.share_sina);
        cancelButton = findViewById(R.id.share_cancel);
    }

    @Override
    protected void bindListeners() {
        wechatButton.setOnClickListener(this);
        wechatFriendButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        sinaButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener there is nobody to receive a code, so every button just closes the
        // sheet.
        if (listener == null) {
            dismiss();
        } else {
            // Codes follow the order the buttons are bound in: 0 and 1 for the first two, 2 and 3
            // for the next two. The cancel button matches no case and falls through to dismiss.
            switch (v.getId()) {
                case R.id.share_qq:
                    listener.share(2);
                    break;
                case R.id.share_sina:
                    listener.share(3);
                    break;
                case R.id.share_wechat:
                    listener.share(0);
                    break;
                case R.id.share_wechat_friend:
                    listener.share(1);
                    break;
            }
            // The listener runs while the sheet is still showing; the sheet closes only after
            // share returns.
            dismiss();
        }
    }

    public interface ShareListener {
        /**
         * Receives the code 0 to 3 of the chosen target.
         */
        public abstract void share(int type);
    }

}
