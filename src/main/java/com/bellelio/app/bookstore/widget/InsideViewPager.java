/*
 * A ViewPager meant to sit inside another scrolling parent. On each move it decides whether the
 * parent may intercept: it keeps horizontal drags and releases vertical ones. On the first and
 * last page, once the finger drags toward the edge, it keeps blocking the parent using two flags
 * that last until the finger lifts. An optional GestureDetector sees every event first. The method
 * always returns true, so the pager receives the whole gesture.
 */
package com.bellelio.app.bookstore.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class InsideViewPager extends ViewPager {
    private boolean rightEdgeBlocked;
    private boolean leftEdgeBlocked;
    private float lastY;
    private float lastX;
    /**
     * Optional; set through setDetector and fed every event before the paging logic, with its
     * return value ignored.
     */
    private GestureDetector gestureDetector;
    private Context mContext;

    public InsideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public InsideViewPager(Context context) {
        super(context);
        this.mContext = context;
    }

    public void setDetector(GestureDetector gd) {
        this.gestureDetector = gd;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            this.gestureDetector.onTouchEvent(ev);
        }
        int action = ev.getAction();
        float nowX = ev.getX();
        float nowY = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Blocks interception from the start, so the MOVE events needed to judge direction
                // reach the pager.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                lastX = ev.getX();
                lastY = nowY;
                break;
            case MotionEvent.ACTION_MOVE:
                // lastY is set only on DOWN, so vertical distance is measured from the touch
                // start. lastX also moves in the edge branches. E.g. 5px right and 20px down gives
                // diffY > diffX, so the parent may take over.
                float diffX = Math.abs(nowX - lastX);
                float diffY = Math.abs(nowY - lastY);
                if (diffY > diffX) {
                    //在view界面上下滑动
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    //在view界面左右滑动
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                }
                // 判断是否在第一个页面
                if (getCurrentItem() == 0) {
                    // lastX greater than the current X means the finger moved left. Once the flag
                    // is set, the parent stays blocked for the rest of the gesture even if the
                    // finger reverses.
                    if (lastX > ev.getX() || leftEdgeBlocked) {
                        // 在第一页左滑时不能允许事件由InsideViewPager传递给父View
                        leftEdgeBlocked = true;
                        lastX = ev.getX();
                        this.getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        this.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else if (this.getCurrentItem() == this.getAdapter().getCount() - 1) {
                    // Mirror of the first-page case: a rightward move on the last page sets the
                    // flag and keeps the parent blocked.
                    if (lastX < ev.getX() || rightEdgeBlocked) {
                        // 滑到最后一页右滑时不能允许事件由InsideViewPager传递给父View
                        rightEdgeBlocked = true;
                        lastX = ev.getX();
                        this.getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        this.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.getParent().requestDisallowInterceptTouchEvent(false);
                lastX = ev.getX();
                // Cleared at UP or CANCEL so the next gesture starts unblocked.
                rightEdgeBlocked = false;
                leftEdgeBlocked = false;
                break;
        }
        // The pager still runs its own scrolling; true is returned whatever that call reports.
        super.onTouchEvent(ev);
        return true;
    }
}
