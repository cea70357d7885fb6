/*
 * Dialog for typing an email address. Confirm passes the trimmed text to an EmailListener and
 * leaves the dialog open, so the caller decides when to close it. Cancel just dismisses it.
 */
package com.bellelio.app.bookstore.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellelio.app.bookstore.R;

public class ShareEmailDialog extends BaseDialog {
    private EditText emailEdit;
    private TextView cancelButton, confirmButton;
    private EmailListener listener;

    public ShareEmailDialog(Context context, EmailListener listener) {
        super(context, R.layout.dialog_share_email_layout);

        this.context = context;
        this.listener = listener;
    }

    @Override protected void initViews() {
        emailEdit = findViewById(R.id.share_email_edit);
        cancelButton = findViewById(R.id.apply_cancel_dialog_cancel);
        confirmButton = findViewById(R.id.apply_cancel_dialog_confirm);
    }

    @Override protected void bindListeners() {
        // Only surrounding whitespace is removed and the text is otherwise passed as typed, so an
        // empty field yields an empty string; with a null listener confirm does nothing.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (listener != null) {
                    listener.onEmailSubmitted(emailEdit.getText().toString().trim());
                }
            }
        });

        // Closes the dialog without calling the listener.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dismiss();
            }
        });
    }

    public interface EmailListener {
        void onEmailSubmitted(String email);
    }
}
