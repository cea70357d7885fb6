/*
 * Shows the app name from the string resources and the version name from AppInfo with a "v"
 * prefix. The base activity supplies the layout named by getLayoutResId.
 */
package com.bellelio.app.bookstore.ui.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.global.AppInfo;
import com.bellelio.app.bookstore.utils.TitleBar;

/**
 * 关于我们：应用名称与版本
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initViews() {
        // The version is shown as "v" followed by AppInfo.versionName.
        TitleBar.setupTitle(this, "关于我们", 0, false, true);
        ((TextView) findViewById(R.id.about_us_name)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.about_us_version)).setText("v" + AppInfo.versionName);
    }
}
