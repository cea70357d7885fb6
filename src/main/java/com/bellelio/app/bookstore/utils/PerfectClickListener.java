/*
 * Click listener base that forwards to onValidClick unless the same view id is clicked again
 * within 1000 ms, with exactly 1000 ms still ignored. A click on a different id passes at once and
 * restarts the window. Subclasses implement onValidClick, and each instance keeps its own last id
 * and time.
 */
package com.bellelio.app.bookstore.utils;

import android.view.View;

import java.util.Calendar;

/**
 * Description: 防止重复点击事件监听
 * 1s之内点击无效
 */
public abstract class PerfectClickListener implements View.OnClickListener {

    private long lastClickTime = 0;
    private int lastClickId = -1; //区分按钮id

    @Override
    public void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        int currentClickId = view.getId();
        if(lastClickId != currentClickId){ //点击了不同的按钮，直接响应
            lastClickId = currentClickId;
            lastClickTime = currentTime;
            onValidClick(view);
        }else if(currentTime - lastClickTime > 1000){
            lastClickTime = currentTime;
            onValidClick(view);
        }
    }

    protected abstract void onValidClick(View v);
}
