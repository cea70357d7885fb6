package com.bellelio.app.bookstore.ui.home.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 内部弱引用handler,防止内存泄漏
 */
public class WeakReferenceHandler<T> extends Handler {

    protected WeakReference<T> reference;

    /**
     * Refreshed from the weak reference on each message and cleared after it. It is only meaningful
     * inside handleMessage.
     */
    protected T target;

    protected WeakReferenceHandler(WeakReference<T> reference) {
        this.reference = reference;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        target = reference.get();
        // Messages arriving after the view is gone are dropped.
        if (target != null) {
            switch (msg.what) {
                case 1:
                    onAutoScroll();
                    break;
                case 2:
                    onPause(target);
                    break;
                case 3:
                    onResume();
                    break;
            }
        }
        // Not held past the message, so queued messages keep nothing alive.
        target = null;
    }

    protected void onPause(T target) {

    }

    protected void onAutoScroll() {
        // By default a scroll first clears pending messages through onPause.
        onPause(target);
    }

    protected void onResume() {

    }
}
