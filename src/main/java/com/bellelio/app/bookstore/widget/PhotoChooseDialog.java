/*
 * Bottom dialog offering camera, local-file and cancel choices, all wired to one click listener
 * that the caller supplies.
 */
package com.bellelio.app.bookstore.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellelio.app.bookstore.R;

public class PhotoChooseDialog extends BottomDialog {
    private TextView cameraButton, localButton, cancelButton;
    private View.OnClickListener clickListener;

    public PhotoChooseDialog(Context context, View.OnClickListener clickListener) {
        super(context, R.layout.dialog_photo_choose);
        this.clickListener = clickListener;
    }

    @Override protected void initViews() {
        cameraButton = findViewById(R.id.photo_choose_camera);
        localButton = findViewById(R.id.photo_choose_local);
        cancelButton = findViewById(R.id.photo_choose_cancel);
    }

    /**
     * One listener serves all three views, so it has to tell them apart by view id; with a null
     * listener none of them reacts to clicks.
     */
    @Override protected void bindListeners() {
        if (clickListener != null) {
            cameraButton.setOnClickListener(clickListener);
            localButton.setOnClickListener(clickListener);
            cancelButton.setOnClickListener(clickListener);
        }
    }
}
