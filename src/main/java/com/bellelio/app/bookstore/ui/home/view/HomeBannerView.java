/*
 * Shows the home page advert banner: a ViewPager that looks endless, built from ImageViews made
 * for the given pictures, with one indicator dot per picture and the current picture's title. show
 * stores the list and builds pages, dots and adapter; each page change reloads that page's image,
 * updates the title and moves the enabled dot. Auto-scroll runs through the BannerHandler in
 * handler: message 1 advances a page after 3 s, message 2, sent when dragging starts, cancels
 * pending advances, and returning to idle queues the next one. A tap opens a book detail or a web
 * page according to the picture's resType.
 */
package com.bellelio.app.bookstore.ui.home.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.bean.AdvertBean;
import com.bellelio.app.bookstore.global.AppInfo;
import com.bellelio.app.bookstore.ui.book.BookDetailActivity;
import com.bellelio.app.bookstore.ui.mine.CommonWebViewActivity;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.utils.ImageCache;
import com.bellelio.app.bookstore.widget.InsideViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 主页轮播广告条
 */
public class HomeBannerView extends LinearLayout {
    /**
     * Multipliers used in initViewPager to repeat a list of one or two pictures.
     */
    private static final int NUMBER_1 = 1;
    private static final int NUMBER_2 = 2;
    private static final int NUMBER_3 = 3;
    /**
     * In initViewPager FIT_XY selects CENTER_INSIDE scaling; any other type, including CENTER_CROP
     * and the default -1, selects CENTER_CROP.
     */
    public static final int FIT_XY = 1;
    public static final int CENTER_CROP = 2;
    public InsideViewPager mGalleryViewPager;
    private View mLayoutView;
    /**
     * Pictures in paging order, one per entry of mImages: tempList repeated until there are at
     * least three entries.
     */
    private ArrayList<AdvertBean.Picture> mGalleryList = new ArrayList<AdvertBean.Picture>();
    private LinearLayout mIndicatorView;
    /**
     * One dot per distinct picture, so shorter than mImages when the list was repeated.
     */
    private ImageView[] mIndicatorImgs;
    private ImageView[] mImages;
    private TextView mHeaderIndicatorTextView;
    private Context mContext;
    private int currentIndex;// 记录当前选中位置
    /**
     * The caller's list object itself, not a copy, so clearList empties the caller's list too.
     */
    private List<AdvertBean.Picture> tempList;
    private IHomeCatgoryListener iHomeCatgoryListener;
    private int type = -1;
    /**
     * Receives message 1 (advance) and message 2 (cancel advance) and reaches this view through a
     * weak reference.
     */
    public Handler handler = new BannerHandler(new WeakReference<>(this));

    public HomeBannerView(Context context) {
        super(context);
        mContext = context;
        initView();
        bindListener();
    }

    public HomeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        bindListener();
    }

    /**
     * An empty or null list only clears the dots; the pager's existing pages and adapter are left
     * as they were.
     */
    public void show(ArrayList<AdvertBean.Picture> bannerInfos) {
        tempList = bannerInfos;
        // 初始化viewpager相关内容
        initViewPager();
    }

    /**
     * Stops auto-scroll and drops all pages; show must have been called first because tempList is
     * dereferenced here. With mImages null, later taps are ignored.
     */
    public void clearList() {
        onPause();
        tempList.clear();
        mGalleryList.clear();
        mImages = null;
        mIndicatorImgs = null;

    }

    private void initView() {
        inflate(mContext, R.layout.home_banner_view_layout, this);
        mGalleryViewPager = findViewById(R.id.home_banner_viewpager);
        mIndicatorView = findViewById(R.id.home_banner_indicator_layout);
        mHeaderIndicatorTextView = findViewById(R.id.home_banner_indicator_textview);
        mLayoutView = findViewById(R.id.home_banner_viewpager_layout);
        // Sets the banner height to two fifths of the screen width, e.g. 432px on a 1080px-wide
        // screen.
        mLayoutView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, AppInfo.screenWidth * 2 / 5));
    }


    public void setIndicatorViewBackground(int color) {
        mIndicatorView.setBackgroundColor(mContext.getResources().getColor(color));
    }

    private void bindListener() {
        mGalleryViewPager.setDetector(new GestureDetector(mContext, new BannerGestureListener()));
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        // Old dots are removed before the empty check, so an empty list still leaves no dots.
        mIndicatorView.removeAllViews();

        if (!CollectionUtils.isListEmpty(tempList)) {
            mIndicatorImgs = new ImageView[tempList.size()];

            mGalleryList.clear();
            // Short lists are repeated, e.g. [A, B] becomes [A, B, A, B], so the previous, current
            // and next pages map to different ImageViews; instantiateItem moves a view to its new
            // page, so one view cannot fill two visible pages.
            if (tempList.size() == 1) {
                mImages = new ImageView[tempList.size() * NUMBER_3];
                mGalleryList.addAll(tempList);
                mGalleryList.addAll(tempList);
                mGalleryList.addAll(tempList);
            } else if (tempList.size() == 2) {
                mImages = new ImageView[tempList.size() * NUMBER_2];
                mGalleryList.addAll(tempList);
                mGalleryList.addAll(tempList);
            } else {
                mImages = new ImageView[tempList.size()];
                mGalleryList.addAll(tempList);
            }

            final int size = mGalleryList.size();
            // Counts the repeated list, so with one picture (size 3) the dot row stays visible,
            // but its single dot gets no image below.
            if (size > 1) {
                mIndicatorView.setVisibility(View.VISIBLE);
            } else {
                mIndicatorView.setVisibility(View.GONE);
            }

            for (int i = 0; i < size; i++) {
                mImages[i] = new ImageView(mContext);
                if (type == FIT_XY) {
                    mImages[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else {
                    mImages[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                mImages[i].setImageResource(R.mipmap.default_banner_icon);
                mImages[i].setBackgroundResource(R.mipmap.default_banner_icon);
                // Each image starts on the default banner icon and the cover is requested right
                // away; onPageSelected requests it again when the page is shown.
                String url = mGalleryList.get(i).cover;
                ImageCache.displayImage(mContext, url, mImages[i], R.mipmap.default_banner_icon);
                // Only the first tempList.size() pages get a dot, one per distinct picture.
                if (i < mIndicatorImgs.length) {
                    mIndicatorImgs[i] = new ImageView(mContext);
                    mIndicatorImgs[i].setPadding(10, 0, 10, 0);
                    mIndicatorImgs[i].setClickable(true);
                    mIndicatorImgs[i].setEnabled(false);
                    if (mIndicatorImgs.length != 1) {
                        mIndicatorImgs[i].setImageResource(R.drawable.page_indicator_selector);
                    }
                    mIndicatorView.addView(mIndicatorImgs[i]);
                }

                // The header starts with the first picture's title before any page-change callback
                // fires.
                if (i == 0) {
                    mHeaderIndicatorTextView.setText(mGalleryList.get(i).resTitle);
                }
            }

            BannerPagerAdapter adapter = new BannerPagerAdapter();
            mGalleryViewPager.setAdapter(adapter);

            // Starts with dot 0 enabled so that setCurIndicator has an enabled dot to switch off.
            currentIndex = 0;
            mIndicatorImgs[currentIndex].setEnabled(true);

            mGalleryViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Maps the huge pager position onto mImages; e.g. with 4 images position
                    // 1073741825 becomes 1.
                    int realPosition = position % mImages.length;
                    if (realPosition < 0) {
                        realPosition += mImages.length;
                    }

                    final ImageView image = mImages[realPosition];
                    // The image is reset to the default icon before reloading, and the application
                    // context is used for the request.
                    if (image != null
                            && !CollectionUtils.isArrayListEmpty(mGalleryList)
                            && mGalleryList.get(realPosition) != null) {
                        String url = mGalleryList.get(realPosition).cover;
                        image.setImageResource(R.mipmap.default_banner_icon);
                        image.setBackgroundResource(R.mipmap.default_banner_icon);
                        ImageCache.displayImage(ReaderApplication.getInstance().getApplicationContext(), url, image, R.mipmap.default_banner_icon);
                    }

                    mHeaderIndicatorTextView.setText(mGalleryList.get(realPosition).resTitle);
                    // Passes the image index; setCurIndicator folds it onto the dot count.
                    setCurIndicator(realPosition);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // 不用处理
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                    switch (state) {
                        case ViewPager.SCROLL_STATE_DRAGGING:
                            // viewpager正在手动拖动状态,停止自动滚动，避免冲突。
                            handler.sendEmptyMessage(2);
                            break;
                        case ViewPager.SCROLL_STATE_IDLE:
                            // ViewPager 处在空闲状态,自动滚动开始
                            handler.sendEmptyMessageDelayed(1, 3000L);
                            break;
                        default:
                            break;
                    }
                }
            });
            // Starting in the middle of the Integer.MAX_VALUE pages leaves room to swipe backward;
            // the first image shown is that position modulo mImages.length, e.g. 1073741823 % 4 =
            // 3.
            mGalleryViewPager.setCurrentItem(Integer.MAX_VALUE / 2, true);
            // 自动滚动开始
            handler.sendEmptyMessageDelayed(1, 3000L);
        }
    }


    /**
     * Reports Integer.MAX_VALUE pages and maps each position onto mImages modulo its length.
     * destroyItem does nothing, so views stay in the pager until instantiateItem moves them to
     * another position.
     */
    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            int positionInt = position % mImages.length;
            if (positionInt < 0) {
                positionInt += mImages.length;
            }

            ImageView v = mImages[positionInt];
            // A View can have only one parent, so the image is detached from its current page
            // before being added; adding it while it still has a parent throws
            // IllegalStateException.
            ViewParent vp = v.getParent();
            if (vp != null) {
                ((ViewGroup) vp).removeView(v);
            }
            ((ViewPager) container).addView(v);
            return v;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    private class BannerGestureListener extends
            GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // With no banner shown (none given, or cleared) there is nothing to open.
            if (mImages == null) {
                return true;
            }
            // Uses the same modulo mapping as the adapter, so the tapped page resolves to its
            // entry in mGalleryList.
            int index = mGalleryViewPager.getCurrentItem() % mImages.length;
            if (index < 0)
                index += mImages.length;

            if (mGalleryViewPager != null
                    && mGalleryList != null
                    && mGalleryList.get(index) != null) {
                AdvertBean.Picture data = mGalleryList.get(index);
                String resType = data.resType;
                if (!TextUtils.isEmpty(resType)) {
                    // resType "1" opens BookDetailActivity with resId as "bookId", "5" opens
                    // linkUrl titled with resTitle, and "2" to "4", empty or other values open
                    // nothing.
                    switch (resType) {
                        case "1"://book
                            Intent bookIntent = new Intent(mContext, BookDetailActivity.class);
                            bookIntent.putExtra("bookId", data.resId);
                            mContext.startActivity(bookIntent);
                            break;
                        case "2":
                        case "3":
                        case "4":
                            break;
                        case "5"://网络链接
                            CommonWebViewActivity.start(mContext, data.linkUrl, data.resTitle);
                            break;
                    }
                }
            }
            // The tap is always reported as handled, whether or not anything was opened.
            return true;
        }
    }

    /**
     * Auto-scroll restarts only when pages exist; the first advance comes 3 s later.
     */
    public void onResume() {
        if (!CollectionUtils.isArrayListEmpty(mGalleryList)) {
            handler.sendEmptyMessageDelayed(1, 3000L);
        }
    }

    /**
     * Cancels only the pending advance; the current page and pages are kept.
     */
    public void onPause() {
        handler.removeMessages(1);
    }

    /**
     * 设置当前图片指示
     */
    private void setCurIndicator(int position) {
        // The index must be a valid image index and differ from currentIndex; it is then folded
        // onto the dots, e.g. with 2 pictures and 4 images, index 3 enables dot 3 % 2 = 1.
        if (position >= 0
                && position <= mImages.length - 1
                && currentIndex != position) {
            int realPosition = position % mIndicatorImgs.length;
            mIndicatorImgs[realPosition].setEnabled(true);
            mIndicatorImgs[currentIndex].setEnabled(false);

            currentIndex = realPosition;
        }
    }

    public void setIHomeCatgoryListener(IHomeCatgoryListener iHomeCatgoryListener) {
        this.iHomeCatgoryListener = iHomeCatgoryListener;
    }

    /**
     * Must be set before show, since the scale type is applied only when initViewPager builds the
     * images.
     */
    public void setType(int type) {
        this.type = type;
    }
}
