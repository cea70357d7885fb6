/*
 * A two-button dialog built on BaseDialog with dialog_update_layout. initViews looks up the
 * buttons and fills in the content text, and bindListeners routes both buttons to onClick. onClick
 * dismisses the dialog first, then tells the optional ButtonListener which button was pressed.
 * disableCancel makes the dialog non-cancelable and swallows the back and search keys, so only the
 * two buttons can close it.
 */
package com.bellelio.app.bookstore.ui.mine.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.widget.BaseDialog;

/**
 * 更新dialog
 */
public class UpdateDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Assigned in initViews and used in bindListeners, so initViews has to run first.
     */
    private TextView confirmButton, cancelButton;
    private String title;
    private String content;
    private ButtonListener listener;
    private Context context;

    public interface ButtonListener {
        void onCancel();

        void onConfirm();
    }

    public UpdateDialog(Context context, String content, ButtonListener listener) {
        super(context, R.layout.dialog_update_layout);
        this.content = content;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        cancelButton = findViewById(R.id.update_cancel_dialog_cancel);
        confirmButton = findViewById(R.id.update_cancel_dialog_confirm);
        TextView contentView = findViewById(R.id.update_cancel_dialog_content);
        TextView titleView = findViewById(R.id.update_cancel_dialog_title);

        // Null or empty content leaves the layout's default text in place.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(content);
        }

    }

    @Override
    protected void bindListeners() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the callback, so a listener that opens another dialog or
        // finishes the activity does so after this one is gone.
        this.dismiss();
        switch (view.getId()) {
            case R.id.update_cancel_dialog_cancel:
                // With no listener, a button press only dismisses the dialog.
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.update_cancel_dialog_confirm:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }

    @Override
    public void disableCancel() {
        // Returning true consumes the event, so back and search presses never reach the default
        // handling. Every other key returns false and is processed normally.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_SEARCH:
                        return true;
                    case KeyEvent.KEYCODE_BACK:
                        return true;
                }
                return false;
            }
        });
        setCancelable(false);
    }
}
