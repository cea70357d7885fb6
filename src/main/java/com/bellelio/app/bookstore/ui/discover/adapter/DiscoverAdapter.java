/*
 * Builds each row of a feed of posts from a CircleMessageBean. A row holds the portrait, name,
 * text and time, an optional book card, a thumb button with its count and a comment button with
 * its count. onBindViewHolder is overridden so that all binding happens in bindViewHolder. That
 * method wires the base item click and four row actions to the DiscoverActionListener passed to
 * the constructor. Items are cast to CircleMessageBean, so the list given to this adapter must
 * hold only that type.
 */
package com.bellelio.app.bookstore.ui.discover.adapter;

import com.bellelio.app.bookstore.http.service.ApiClient;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.bean.CircleMessageBean;
import com.bellelio.app.bookstore.global.AppInfo;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.adapter.CommonViewHolder;
import com.bellelio.app.bookstore.utils.AppUtils;
import com.bellelio.app.bookstore.utils.ImageCache;
import com.bellelio.app.bookstore.utils.PerfectClickListener;

public class DiscoverAdapter extends BaseRecyclerAdapter {

    /**
     * May be null; every callback checks it first, so rows still render and clicks do nothing when
     * no listener is given.
     */
    private DiscoverActionListener listener;

    public DiscoverAdapter(Context context, DiscoverActionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_discover_layout;
    }

    @Override
    protected void convert(CommonViewHolder holder, Object item) {
        bindMessage(holder, (CircleMessageBean) item);
    }

    protected void bindMessage(CommonViewHolder holder, CircleMessageBean bean) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Sends binding to bindViewHolder; the cast fails unless the holder is a CommonViewHolder.
        bindViewHolder((CommonViewHolder) holder, position);
    }

    @Override
    public void bindViewHolder(CommonViewHolder holder, int position) {
        // The row click is set only when a click listener is registered; it reports the item at
        // the position captured at bind time.
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemClick(holder.itemView, items.get(position), position);
                }
            });
        }

        // Declared final so that the click handlers below can capture it.
        final CircleMessageBean bean = (CircleMessageBean) items.get(position);
        ImageCache.displayImagePlain(context, ApiClient.serverUrl("http://media.bookstore.example:8082/file/") + bean.portrait, holder.getImageView(R.id.item_discover_portrait), R.mipmap.dynamic_portrait_icon);
        holder.getTextView(R.id.item_discover_username).setText(bean.username);
        holder.getTextView(R.id.item_discover_content).setText(bean.content);
        holder.getTextView(R.id.item_discover_publish_time).setText(bean.time);
        // A non-empty fileId marks a post that carries a book, and only then is the book card
        // shown and filled. Otherwise the card is hidden, so a recycled row does not keep another
        // post's card.
        if (!TextUtils.isEmpty(bean.fileId)) {
            holder.getView(R.id.item_discover_book_info).setVisibility(View.VISIBLE);
            adjustPosterSize(holder.getImageView(R.id.item_discover_book_poster));
            // Reload the cover only when the view does not already show it
            if (bean.cover == null || !bean.cover.equals(holder.getImageView(R.id.item_discover_book_poster).getTag(R.id.iv_img))) {
                // The tag records which cover this view was last asked to show. A null cover never
                // counts as a match, so it reloads on every bind.
                holder.getImageView(R.id.item_discover_book_poster).setTag(R.id.iv_img, bean.cover);
                ImageCache.displayRoundImage(context, bean.cover, holder.getImageView(R.id.item_discover_book_poster), R.mipmap.dynamic_book_default_icon);
            }
            // A null or empty name or description shows blank text instead of being passed to
            // Html.fromHtml.
            holder.getTextView(R.id.item_discover_book_name).setText(TextUtils.isEmpty(bean.bookName) ? "" : Html.fromHtml(bean.bookName));
            holder.getTextView(R.id.item_discover_book_author).setText(bean.author);
            holder.getTextView(R.id.item_discover_book_description).setText(TextUtils.isEmpty(bean.description) ? "" : Html.fromHtml(bean.description));
            holder.getView(R.id.item_discover_book_info).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Only the book's fileId is handed over, not the whole bean.
                        listener.onBookClick(bean.fileId);
                    }
                }
            });
        } else {
            holder.getView(R.id.item_discover_book_info).setVisibility(View.GONE);
        }

        holder.getTextView(R.id.item_discover_go_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetailClick(bean);
                }
            }
        });

        // Only the exact string "1" selects the filled icon; any other value, null included,
        // selects the normal icon.
        if ("1".equals(bean.isThumb)) {
            holder.getImageView(R.id.item_discover_thumb_btn).setImageResource(R.mipmap.dynamic_thumb_already_icon);
        } else {
            holder.getImageView(R.id.item_discover_thumb_btn).setImageResource(R.mipmap.dynamic_thumb_normal_icon);
        }
        holder.getTextView(R.id.item_discover_thumb_count).setText(bean.thumbCount);
        // Thumb taps go through PerfectClickListener and its onValidClick, unlike the plain
        // listeners used for the other actions, and pass both the bean and the position from bind
        // time.
        holder.getImageView(R.id.item_discover_thumb_btn).setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onValidClick(View v) {
                if (listener != null) {
                    listener.onThumbClick(bean, position);
                }
            }
        });

        holder.getTextView(R.id.item_discover_comment_btn).setText(bean.commentCount);
        holder.getTextView(R.id.item_discover_comment_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentClick(bean, position);
                }
            }
        });
    }


    private void adjustPosterSize(ImageView imageView) {
        // With a 1080 px screen and 30 dp converting to 90 px, the poster is (1080 - 90) / 5 = 198
        // px wide and 198 * 4 / 3 = 264 px high.
        int imgWidth = (AppInfo.screenWidth - AppUtils.dipToPxInt(context, 30)) / 5;
        int imgHeight = imgWidth * 4 / 3;
        // The poster's parent must be a RelativeLayout, or this cast throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * The row actions, implemented by whoever builds the adapter; the thumb and comment actions
     * also receive the row position.
     */
    public interface DiscoverActionListener {
        void onBookClick(String bookFileId);

        void onThumbClick(CircleMessageBean bean, int position);

        void onCommentClick(CircleMessageBean bean, int position);

        void onDetailClick(CircleMessageBean bean);
    }
}
