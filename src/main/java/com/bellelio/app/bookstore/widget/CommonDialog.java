/*
 * A confirm/cancel dialog with a content line, an optional description and two buttons whose
 * labels can be replaced. The constructors and setContentAndDescriptionHidden only store values.
 * initViews applies them once, when the dialog is first created, so they must be set before the
 * first show. Either button dismisses the dialog, then calls onCancel or onConfirm on the listener
 * if one was given.
 */
package com.bellelio.app.bookstore.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bellelio.app.bookstore.R;

public class CommonDialog extends BaseDialog implements View.OnClickListener {

    /**
     * A null or empty string for any of these four leaves the text from the layout in place.
     */
    private String          content;
    private String          description;
    private String          cancelText;
    private String          confirmText;
    private ButtonListener  listener;
    private TextView        cancelButton;
    private TextView        confirmButton;


    private boolean         hideContent;
    private boolean         hideDescription;
    /**
     * -1 means no override; any other value is applied to the content text's gravity in initViews.
     */
    private int             gravity = -1;
    private Context dialogContext;
    /**
     * Applied to the buttons in initViews unless set to -1, which keeps the layout's own
     * visibility.
     */
    private int             cancelVisibility = View.VISIBLE;
    private int             confirmVisibility = View.VISIBLE;

    public CommonDialog(Context context, String content, ButtonListener listener) {
        super(context, R.layout.common_dialog_layout);
        this.content = content;
        dialogContext = context;
        this.listener = listener;
    }

    public CommonDialog(Context context, String content, String description, ButtonListener
            listener) {
        super(context, R.layout.common_dialog_layout);
        this.content = content;
        this.description = description;
        dialogContext = context;
        this.listener = listener;
    }

    public CommonDialog(Context context, String content, String cancelText, String confirmText,
                        ButtonListener listener) {
        super(context, R.layout.common_dialog_layout);
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        dialogContext = context;
        this.listener = listener;
    }

    /**
     * Works only if called before the dialog is first created, since initViews reads these flags
     * once.
     */
    public void setContentAndDescriptionHidden(boolean hideContent, boolean hideDescription) {
        this.hideContent = hideContent;
        this.hideDescription = hideDescription;
    }

    @Override
    protected void initViews() {
        cancelButton = findViewById(R.id.apply_cancel_dialog_cancel);
        confirmButton = findViewById(R.id.apply_cancel_dialog_confirm);
        TextView contentView = findViewById(R.id.apply_cancel_dialog_content);
        TextView descriptionView = findViewById(R.id.apply_cancel_dialog_description);
        if(cancelVisibility != -1){
            cancelButton.setVisibility(cancelVisibility);
        }
        if(confirmVisibility != -1){
            confirmButton.setVisibility(confirmVisibility);
        }
        // TextUtils.isEmpty is true for both null and "", so the first constructor, for example,
        // keeps the layout's default description and button labels.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        if (!TextUtils.isEmpty(description)) {
            descriptionView.setText(description);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        // GONE removes the view from the layout entirely, so the buttons move up into its space.
        if (hideContent) {
            contentView.setVisibility(View.GONE);
        }
        if (hideDescription) {
            descriptionView.setVisibility(View.GONE);
        }
        if (gravity != -1) {
            contentView.setGravity(gravity);
        }
    }

    @Override
    protected void bindListeners() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the listener runs, so callbacks never need to dismiss it
        // themselves.
        dismiss();
        switch (v.getId()) {
            case R.id.apply_cancel_dialog_cancel:
                if (listener != null)
                    listener.onCancel();
                break;
            case R.id.apply_cancel_dialog_confirm:
                if (listener != null)
                    listener.onConfirm();
                break;
            default:
                break;
        }
    }

    @Override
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
        this.setCancelable(false);
    }

    /**
     * Button callbacks; passing a null listener makes both buttons only close the dialog.
     */
    public interface ButtonListener {
        public abstract void onCancel();

        public abstract void onConfirm();
    }

}
