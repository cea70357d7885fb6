/*
 * Shows one recommendation row per MediaBean, with the column name, a "more" button and up to
 * three book covers taken from the first three entries of bean.list. All binding happens in
 * bindViewHolder; convert is left empty. Clicks are passed to the RecommendListener given at
 * construction: the "more" button reports the bean and its position, and each book slot reports
 * its own child bean. Slots with no matching child are reset to an empty cover and title so
 * recycled rows do not keep old books.
 */
package com.bellelio.app.bookstore.ui.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.bean.MediaBean;
import com.bellelio.app.bookstore.global.AppInfo;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.adapter.CommonViewHolder;
import com.bellelio.app.bookstore.utils.AppUtils;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.utils.ImageCache;

public class RecommendBookAdapter extends BaseRecyclerAdapter<MediaBean> {
    private RecommendListener listener;

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_recommend_book_layout;
    }

    /**
     * Callbacks for this adapter's rows: onMoreClick gets the whole column bean and its adapter
     * position, and onBookClick gets one entry of bean.list.
     */
    public interface RecommendListener {

        void onMoreClick(MediaBean bean, int position);

        void onBookClick(MediaBean bean);
    }

    public RecommendBookAdapter(Context context, @NonNull RecommendListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void bindViewHolder(CommonViewHolder holder, final int position) {
        final MediaBean bean = items.get(position);
        if (bean != null) {
            TextView title = holder.getTextView(R.id.item_book_title);
            TextView moreButton = holder.getTextView(R.id.item_book_more);
            View oneView = holder.getView(R.id.recommend_book_one_view);
            final ImageView image1 = holder.getImageView(R.id.recommend_book_image1_view);
            final TextView title1 = holder.getTextView(R.id.recommend_book_title1_view);
            View twoView = holder.getView(R.id.recommend_book_two_view);
            final ImageView image2 = holder.getImageView(R.id.recommend_book_image2_view);
            final TextView title2 = holder.getTextView(R.id.recommend_book_title2_view);
            final View threeView = holder.getView(R.id.recommend_book_three_view);
            final ImageView image3 = holder.getImageView(R.id.recommend_book_image3_view);
            final TextView title3 = holder.getTextView(R.id.recommend_book_title3_view);
            // Sizes are set again on every bind because a holder's views may be reused with stale
            // layout params.
            adjustImageSize(image1);
            adjustImageSize(image2);
            adjustImageSize(image3);
            title.setText(bean.columnName);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time, not looked up when clicked.
                    listener.onMoreClick(bean, position);
                }
            });
            oneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is checked again when the click happens, so a tap on an empty slot
                    // does nothing.
                    if (!CollectionUtils.isListEmpty(bean.list)) {
                        listener.onBookClick(bean.list.get(0));
                    }
                }
            });
            // Reset to empty before each slot, so a slot without a child clears whatever a
            // recycled row showed.
            String cover = "";
            String bookName = "";
            if (!CollectionUtils.isListEmpty(bean.list)) {
                cover = bean.list.get(0).cover;
                bookName = bean.list.get(0).bookName;
                // Full-width semicolons become ASCII ";" before the title is parsed as HTML.
                if (!TextUtils.isEmpty(bookName) && bookName.contains("；")) {
                    bookName = bookName.replace("；", ";");
                }
            }
            ImageCache.displayRoundImage(context, cover, image1, R.mipmap.default_book_icon);
            // An empty or null name becomes "" rather than being passed to Html.fromHtml.
            title1.setText(TextUtils.isEmpty(bookName) ? "" : Html.fromHtml(bookName));
            twoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Slot two needs at least two entries and slot three at least three; shorter
                    // lists make those slots do nothing when tapped.
                    if (!CollectionUtils.isListEmpty(bean.list) && bean.list.size() > 1) {
                        listener.onBookClick(bean.list.get(1));
                    }
                }
            });
            cover = "";
            bookName = "";
            if (!CollectionUtils.isListEmpty(bean.list) && bean.list.size() > 1) {
                cover = bean.list.get(1).cover;
                bookName = bean.list.get(1).bookName;
                if (!TextUtils.isEmpty(bookName) && bookName.contains("；")) {
                    bookName = bookName.replace("；", ";");
                }
            }
            ImageCache.displayRoundImage(context, cover, image2, R.mipmap.default_book_icon);
            title2.setText(TextUtils.isEmpty(bookName) ? "" : Html.fromHtml(bookName));
            threeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CollectionUtils.isListEmpty(bean.list) && bean.list.size() > 2) {
                        listener.onBookClick(bean.list.get(2));
                    }
                }
            });
            cover = "";
            bookName = "";
            if (!CollectionUtils.isListEmpty(bean.list) && bean.list.size() > 2) {
                cover = bean.list.get(2).cover;
                bookName = bean.list.get(2).bookName;
                if (!TextUtils.isEmpty(bookName) && bookName.contains("；")) {
                    bookName = bookName.replace("；", ";");
                }
            }
            ImageCache.displayRoundImage(context, cover, image3, R.mipmap.default_book_icon);
            title3.setText(TextUtils.isEmpty(bookName) ? "" : Html.fromHtml(bookName));
        }
    }

    // Binding is done in bindViewHolder.
    @Override
    protected void convert(CommonViewHolder holder, MediaBean bean) {
    }

    // Three covers per row, 7:5 height to width.
    private void adjustImageSize(ImageView view) {
        // With a 1080px screen and 60dp at 180px, (1080-180)/3 gives 300 wide and 300*7/5 gives
        // 420 high; the image's parent must be a LinearLayout.
        int cellWidth = (AppInfo.screenWidth - AppUtils.dipToPxInt(context, 60)) / 3;
        int cellHeight = cellWidth * 7 / 5;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = cellWidth;
        layoutParams.height = cellHeight;
        view.setLayoutParams(layoutParams);
    }
}
