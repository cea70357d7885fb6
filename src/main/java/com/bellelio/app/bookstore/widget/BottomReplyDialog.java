/*
 * Dialog with a text field and a send button that hands the typed text to a ReplyListener; it
 * neither clears the field nor closes itself after sending.
 */
package com.bellelio.app.bookstore.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bellelio.app.bookstore.R;

public class BottomReplyDialog extends BaseDialog {
    private EditText inputEditText;
    private Button sendButton;
    private ReplyListener listener;

    public BottomReplyDialog(Context context, ReplyListener l) {
        super(context, R.layout.common_bottom_reply_dialog);

        this.context = context;
        this.listener = l;
    }

    @Override protected void initViews() {
        inputEditText = findViewById(R.id.common_bottom_comment_edittext);
        sendButton = findViewById(R.id.common_bottom_comment_button);
    }

    @Override protected void bindListeners() {
        // Input is trimmed before delivery, so "  hello " arrives as "hello" and blank input
        // arrives as an empty string; with a null listener the button does nothing.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (listener != null) {
                    listener.onReply(inputEditText.getText().toString().trim());
                }
            }
        });
    }

    public interface ReplyListener {
        void onReply(String content);
    }
}
