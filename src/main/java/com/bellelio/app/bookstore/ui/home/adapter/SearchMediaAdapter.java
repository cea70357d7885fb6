/*
 * Binds search results (MediaBean) to one of two row layouts: an item whose columnType is "1" gets
 * a book row with a sized, rounded cover, title, author and press, and any other item gets a row
 * with a type icon and a title. getItemViewType picks the type, createItemHolder builds the
 * matching holder class, and bindMedia fills the row by checking which holder class it received.
 * Names are passed through Html.fromHtml, so markup inside them is displayed as formatting rather
 * than as literal tags.
 */
package com.bellelio.app.bookstore.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.bean.MediaBean;
import com.bellelio.app.bookstore.global.AppInfo;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.adapter.CommonViewHolder;
import com.bellelio.app.bookstore.utils.AppUtils;
import com.bellelio.app.bookstore.utils.ImageCache;

/**
 * Uses the raw BaseRecyclerAdapter type, so every item from items is cast to MediaBean where it is
 * read.
 */
public class SearchMediaAdapter extends BaseRecyclerAdapter {

    public SearchMediaAdapter(Context context) {
        super(context);
    }

    /**
     * Only the exact string "1" selects the book row; null, empty or any other columnType, for
     * example "3", gives type 0.
     */
    @Override
    public int getItemViewType(int position) {
        return "1".equals(((MediaBean) items.get(position)).columnType) ? 1 : 0;
    }

    /**
     * Goes straight to createItemHolder, so the layout for each view type is chosen there by view
     * type and not from getLayoutId.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
        CommonViewHolder viewHolder;
        switch (viewType) {
            case 1:
                viewHolder = new SearchBookHolder(context, R.layout.item_search_book_layout);
                break;

            default:
                viewHolder = new SearchItemHolder(context, R.layout.item_search_layout);
        }
        return viewHolder;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return 0;
    }

    @Override
    protected void convert(CommonViewHolder holder, Object item) {
        bindMedia(holder, (MediaBean) item);
    }

    protected void bindMedia(CommonViewHolder holder, MediaBean media) {
        // The holder's class, not columnType, decides which branch binds the row, so it follows
        // whatever createItemHolder built for this position.
        if (holder instanceof SearchItemHolder) {
            // With no columnType the type icon is hidden and the title left empty.
            if (TextUtils.isEmpty(media.columnType)) {
                holder.getImageView(R.id.item_search_type).setVisibility(View.GONE);
                holder.getTextView(R.id.item_search_title).setText("");
            } else {
                holder.getImageView(R.id.item_search_type).setVisibility(View.VISIBLE);
                // Each columnType reads its own name field: "2" uses articleName, "3" uses
                // videoName with a video icon when isVideo is "1" and an audio icon otherwise, and
                // both "4" and "5" use periodicalName.
                switch (media.columnType) {
                    case "1":
                        holder.getTextView(R.id.item_search_title).setText(
                                TextUtils.isEmpty(media.bookName) ?
                                        "" : Html.fromHtml(media.bookName));
                        holder.getImageView(R.id.item_search_type).
                                setImageResource(R.mipmap.reading_log_article_icon);
                        break;
                    case "2":
                        holder.getTextView(R.id.item_search_title).setText(
                                TextUtils.isEmpty(media.articleName) ?
                                        "" : Html.fromHtml(media.articleName));
                        holder.getImageView(R.id.item_search_type).
                                setImageResource(R.mipmap.reading_log_article_icon);
                        break;
                    case "3":
                        holder.getTextView(R.id.item_search_title).setText(
                                TextUtils.isEmpty(media.videoName) ?
                                        "" : Html.fromHtml(media.videoName));
                        if ("1".equals(media.isVideo)) {
                            holder.getImageView(R.id.item_search_type).
                                    setImageResource(R.mipmap.reading_log_video_icon);
                        } else {
                            holder.getImageView(R.id.item_search_type).
                                    setImageResource(R.mipmap.reading_log_audio_icon);
                        }
                        break;
                    case "4":
                        holder.getTextView(R.id.item_search_title).setText(
                                TextUtils.isEmpty(media.periodicalName) ?
                                        "" : Html.fromHtml(media.periodicalName));
                        holder.getImageView(R.id.item_search_type).
                                setImageResource(R.mipmap.reading_log_article_icon);
                        break;
                    case "5":
                        holder.getTextView(R.id.item_search_title).setText(
                                TextUtils.isEmpty(media.periodicalName) ?
                                        "" : Html.fromHtml(media.periodicalName));
                        holder.getImageView(R.id.item_search_type).
                                setImageResource(R.mipmap.reading_log_article_icon);
                        break;
                }
            }
        } else if (holder instanceof SearchBookHolder) {
            // The cover is resized before the image request so it loads into its final size;
            // default_book_icon is passed as the fallback image.
            adjustCoverSize(((SearchBookHolder) holder).coverImage);
            ImageCache.displayRoundImage(context, media.cover,
                    ((SearchBookHolder) holder).coverImage, R.mipmap.default_book_icon);
            String bookName = media.bookName;
            // Full-width semicolons in the title become ASCII ";" before the HTML parse, e.g.
            // "A；B" is shown as "A;B".
            if (!TextUtils.isEmpty(bookName) && bookName.contains("；")) {
                bookName = bookName.replace("；", ";");
            }
            ((SearchBookHolder) holder).titleText.setText(TextUtils.isEmpty(bookName) ? "" :
                    Html.fromHtml(bookName));
            ((SearchBookHolder) holder).authorText.setText(media.author);
            ((SearchBookHolder) holder).pressText.setText(media.press);
        }
    }

    private void adjustCoverSize(ImageView coverImage) {
        // Fits four covers across the screen after 40dp of margin, at a 5:7 width-to-height ratio;
        // e.g. on a 1080px screen where 40dp is 120px, width is (1080 - 120) / 4 = 240 and height
        // 240 * 7 / 5 = 336.
        int coverWidth = (AppInfo.screenWidth - AppUtils.dipToPxInt(context, 40)) / 4;
        int coverHeight = coverWidth * 7 / 5;
        // The cast needs the cover's parent in item_search_book_layout to be a RelativeLayout,
        // otherwise a ClassCastException is thrown.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        params.width = coverWidth;
        params.height = coverHeight;
        coverImage.setLayoutParams(params);
    }

    /**
     * Holder for the type-0 row; its class tells bindMedia to fill the type icon and title.
     */
    private class SearchItemHolder extends CommonViewHolder {

        private ImageView typeIcon;

        private TextView titleText;

        /**
         * Passes the layout id to CommonViewHolder and then looks up the icon and title views from
         * it once, when the holder is created.
         */
        public SearchItemHolder(Context context, int layoutId) {
            super(context, layoutId);
            typeIcon = getImageView(R.id.item_search_type);
            titleText = getTextView(R.id.item_search_title);
        }
    }

    /**
     * Holder for the book row; bindMedia writes to its fields directly instead of looking views up
     * by id again.
     */
    private class SearchBookHolder extends CommonViewHolder {

        private ImageView coverImage;

        private TextView titleText;

        private TextView authorText;

        private TextView pressText;

        /**
         * Caches the cover, title, author and press views right after the layout is handed to
         * CommonViewHolder.
         */
        public SearchBookHolder(Context context, int layoutId) {
            super(context, layoutId);
            coverImage = getImageView(R.id.search_book_image);
            titleText = getTextView(R.id.search_book_title);
            authorText = getTextView(R.id.search_book_author_text);
            pressText = getTextView(R.id.search_book_press_text);
        }
    }
}
