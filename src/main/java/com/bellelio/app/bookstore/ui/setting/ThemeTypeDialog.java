/*
 * Theme chooser dialog built on the dialog_theme_type_choose layout. Each of its three entries
 * reports a fixed number to the listener given at construction, and the listener decides what that
 * number means.
 */
package com.bellelio.app.bookstore.ui.setting;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.widget.BaseDialog;

public class ThemeTypeDialog extends BaseDialog {

    /**
     * The dz and farm entries are looked up as TextView, the school entry as a plain View.
     */
    private TextView dzThemeView, farmThemeView;
    private View schoolThemeView;
    private OnThemeSelectedListener listener;

    /**
     * The listener is stored without a null check, so a null one fails on the first click.
     */
    public ThemeTypeDialog(Context context, OnThemeSelectedListener listener) {
        super(context, R.layout.dialog_theme_type_choose);
        this.listener = listener;
    }

    @Override
    public void initViews() {
        dzThemeView = findViewById(R.id.theme_type_dz);
        farmThemeView = findViewById(R.id.theme_type_farm);
        schoolThemeView = findViewById(R.id.theme_type_school);
    }

    @Override
    public void bindListeners() {
        // This uses the views found in initViews, so initViews must have run first; dz sends 2,
        // farm sends 1 and school sends 3.
        dzThemeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onThemeSelected(2);
            }
        });

        farmThemeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onThemeSelected(1);
            }
        });

        schoolThemeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onThemeSelected(3);
            }
        });
    }

    public interface OnThemeSelectedListener {
        void onThemeSelected(int position);
    }
}
