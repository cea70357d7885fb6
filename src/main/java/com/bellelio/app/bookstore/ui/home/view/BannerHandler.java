/*
 * Drives HomeBannerView's auto-scroll from the messages WeakReferenceHandler dispatches. A tick
 * (message 1) first runs onPause through the base class, which drops other pending ticks, then
 * moves the pager one page forward with animation and queues the next tick after 3 s; message 2
 * only cancels ticks.
 */
package com.bellelio.app.bookstore.ui.home.view;

import java.lang.ref.WeakReference;

public class BannerHandler extends WeakReferenceHandler<HomeBannerView> {

    protected BannerHandler(WeakReference<HomeBannerView> reference) {
        super(reference);
    }

    @Override
    protected void onPause(HomeBannerView target) {
        super.onPause(target);
        if (target.handler.hasMessages(1)) {
            target.handler.removeMessages(1);
        }
    }

    @Override
    protected void onAutoScroll() {
        super.onAutoScroll();
        //把viewpager设置到下一页
        target.mGalleryViewPager.setCurrentItem(target.mGalleryViewPager.
                getCurrentItem() + 1, true);
        target.handler.sendEmptyMessageDelayed(1, 3000L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        target.handler.sendEmptyMessageDelayed(1, 3000L);
    }
}
