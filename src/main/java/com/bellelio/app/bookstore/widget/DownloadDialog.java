/*
 * Dialog that shows either an indeterminate loading view or a percentage bar with text.
 * showLoading() and updateProgress() each make their own views visible and hide the other set, so
 * they can be called in any order.
 */
package com.bellelio.app.bookstore.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellelio.app.bookstore.R;

public class DownloadDialog extends BaseDialog {
    private View loadingView;
    private TextView percentText;
    private ProgressBar progressBar;

    public DownloadDialog(Context context) {
        super(context, R.layout.dialog_download_layout);
    }

    @Override protected void initViews() {
        loadingView = findViewById(R.id.dialog_download_loading);
        percentText = findViewById(R.id.dialog_download_percent);
        progressBar = findViewById(R.id.dialog_download_progress);
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        percentText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    @SuppressLint("SetTextI18n") public void updateProgress(long current, long total) {
        loadingView.setVisibility(View.GONE);
        percentText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        progressBar.setMax(100);
        // Multiplies in long before dividing and casting, so large byte counts don't overflow: 512
        // of 2048 gives 51200 / 2048 = 25. A total of 0 throws ArithmeticException.
        int p = (int) (current * 100 / total);
        progressBar.setProgress(p);

        percentText.setText("下载中：" + p + "%");
    }

    @Override protected void bindListeners() {
    }
}
