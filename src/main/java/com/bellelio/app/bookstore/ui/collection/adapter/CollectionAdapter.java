/*
 * Shows a user's saved items in a RecyclerView as four kinds of row, chosen from each
 * CollectionBean's columnType: books, videos, newspapers and articles, each with its own holder
 * and layout. getItemViewType maps the type string to a view type, createItemHolder builds the
 * matching holder, and convert hands each item to bindCollectionItem, which picks its branch by
 * holder class. An edit-mode flag shared by all rows shows a selection box on every row. Tapping a
 * box flips the bean's isSelected flag, reports it to the listener and redraws every row. Cover
 * sizes are worked out from AppInfo.screenWidth at bind time.
 */
package com.bellelio.app.bookstore.ui.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.bean.CollectionBean;
import com.bellelio.app.bookstore.global.AppInfo;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.adapter.CommonViewHolder;
import com.bellelio.app.bookstore.utils.AppUtils;
import com.bellelio.app.bookstore.utils.ImageCache;

public class CollectionAdapter extends BaseRecyclerAdapter {

    /**
     * Receives each selection toggle made in edit mode. It may be null; toggles then still flip
     * isSelected, but no one is told.
     */
    private ItemSelectListener itemSelectListener;
    /**
     * Read on every bind; when true, each row shows its selection box instead of hiding it.
     */
    private boolean editMode;

    @Override
    protected void convert(CommonViewHolder holder, Object data) {
        // Each item is cast to CollectionBean here, so the adapter's list must hold only that
        // type.
        bindCollectionItem(holder, (CollectionBean) data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createItemHolder, which picks the layout for each view type itself.
        return createItemHolder(parent, viewType);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // A full refresh is needed because every visible row must rebind to show or hide its
        // selection box.
        notifyDataSetChanged();
    }

    /**
     * Callback for edit-mode selection; colType is the columnType of the item whose box was
     * tapped.
     */
    public interface ItemSelectListener {
        void onItemSelected(CollectionBean bean, String colType);
    }

    public CollectionAdapter(Context context, ItemSelectListener listener) {
        super(context);
        itemSelectListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: columnType "5" gives view type 1, a book row; "4" gives 9, a newspaper row; "3"
        // gives 2, a video row. A null or any other string falls through to 4, the article row.
        String colType = ((CollectionBean) items.get(position)).columnType;
        int viewType;
        if ("1".equals(colType)
                || "5".equals(colType)) {
            viewType = 1;
        } else if ("4".equals(colType)) {
            viewType = 9;
        } else if ("3".equals(colType)) {
            viewType = 2;
        } else {
            viewType = 4;
        }
        return viewType;
    }

    @Override
    protected int getLayoutId(int viewType) {
        // Returns 0 because createItemHolder passes each holder its layout resource directly.
        return 0;
    }

    @Override
    public CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder;
        // The default label shares case 4, so any view type not listed gets an article holder. The
        // four cases match the values returned by getItemViewType.
        switch (viewType) {
            default:
            case 4:
                holder = new ArticleHolder(context, R.layout.item_collection_article_layout);
                break;
            case 2:
                holder = new VideoHolder(context, R.layout.item_collection_video_layout);
                break;

            case 9:
                holder = new NewspaperHolder(context, R.layout.item_recommend_newspaper_layout);
                break;

            case 1:
                holder = new BookHolder(context, R.layout.item_collection_book_layout);
                break;
        }
        return holder;
    }

    /**
     * Branches on the holder's runtime class, not on the view type. Each branch sizes the cover,
     * loads the image with a placeholder and sets the title, then applies edit mode. A holder of
     * any other class is left unbound.
     */
    protected void bindCollectionItem(CommonViewHolder holder, final CollectionBean item) {
        if (holder instanceof BookHolder) {
            ImageView poster = ((BookHolder) holder).poster;
            sizeBookCover(poster);
            // Book covers are reloaded on every bind; unlike the video and newspaper rows, there
            // is no tag check.
            ImageCache.displayRoundImage(context, item.cover, poster, R.mipmap.default_book_icon);
            ((BookHolder) holder).title.setText(TextUtils.isEmpty(item.title) ? "" : Html.fromHtml(item.title));
            // Titles may carry HTML markup, which Html.fromHtml renders; a null or empty title is
            // shown as empty text.
            if (editMode) {
                ((BookHolder) holder).box.setVisibility(View.VISIBLE);
                poster.setEnabled(false);
                // The checkmark image is chosen from the item's own isSelected flag, so the redraw
                // after a toggle shows the new state.
                if (item.isSelected) {
                    holder.getImageView(R.id.checkmark).setImageResource(R.mipmap.book_shelf_selected_icon);
                } else {
                    holder.getImageView(R.id.checkmark).setImageResource(R.mipmap.book_shelf_unselect_icon);
                }
                ((BookHolder) holder).box.setTag(item);
                ((BookHolder) holder).box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bean is read back from the view tag. The tag and this listener are
                        // both reset on every bind, so the tagged bean and the captured item are
                        // the same object.
                        Object tag = v.getTag();
                        if (tag != null) {
                            CollectionBean bean = (CollectionBean) tag;
                            // Mutates the bean in place, so the listener gets the flipped value:
                            // true means the item was just selected.
                            bean.isSelected = !bean.isSelected;
                            if (itemSelectListener != null) {
                                itemSelectListener.onItemSelected(bean, item.columnType);
                            }
                            // Redraws all rows so the tapped row's checkmark swaps images to match
                            // the new isSelected value.
                            notifyDataSetChanged();
                        }
                    }
                });
            } else {
                ((BookHolder) holder).box.setVisibility(View.GONE);
            }
        } else if (holder instanceof VideoHolder) {
            ImageView poster = ((VideoHolder) holder).poster;
            sizeVideoCover(poster);
            // The cover URL last loaded is kept in the poster's iv_img tag, so rebinding the same
            // item after notifyDataSetChanged skips a new image request. item.cover must be
            // non-null, because equals is called on it.
            if (!item.cover.equals(poster.getTag(R.id.iv_img))) {
                poster.setTag(R.id.iv_img, item.cover);
                ImageCache.displayRoundImage(context, item.cover, poster, R.mipmap.default_video_icon);
            }
            ((VideoHolder) holder).title.setText(item.title);
            if (editMode) {
                ((VideoHolder) holder).box.setVisibility(View.VISIBLE);
                poster.setEnabled(false);
                if (item.isSelected) {
                    holder.getImageView(R.id.checkmark).setImageResource(R.mipmap.book_shelf_selected_icon);
                } else {
                    holder.getImageView(R.id.checkmark).setImageResource(R.mipmap.book_shelf_unselect_icon);
                }
                ((VideoHolder) holder).box.setTag(item);
                ((VideoHolder) holder).box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        if (tag != null) {
                            CollectionBean bean = (CollectionBean) tag;
                            bean.isSelected = !bean.isSelected;
                            if (itemSelectListener != null) {
                                itemSelectListener.onItemSelected(bean, item.columnType);
                            }
                            notifyDataSetChanged();
                        }
                    }
                });
            } else {
                ((VideoHolder) holder).box.setVisibility(View.GONE);
            }
        } else if (holder instanceof NewspaperHolder) {
            // Newspaper covers use the half-screen banner size and the same iv_img tag check as
            // video covers, but load through ImageCache.displayImageDefault with the banner
            // placeholder.
            sizeBannerCover(((NewspaperHolder) holder).poster);
            if (!item.cover.equals(((NewspaperHolder) holder).poster.getTag(R.id.iv_img))) {
                ((NewspaperHolder) holder).poster.setTag(R.id.iv_img, item.cover);
                ImageCache.displayImageDefault(context, item.cover, ((NewspaperHolder) holder).poster, R.mipmap.default_banner_icon);
            }
            ((NewspaperHolder) holder).title.setText(item.title);
            if (editMode) {
                ((NewspaperHolder) holder).box.setVisibility(View.VISIBLE);
                if (item.isSelected) {
                    holder.getImageView(R.id.checkmark).setImageResource(R.mipmap.book_shelf_selected_icon);
                } else {
                    holder.getImageView(R.id.checkmark).setImageResource(R.mipmap.book_shelf_unselect_icon);
                }
                ((NewspaperHolder) holder).box.setTag(item);
                ((NewspaperHolder) holder).box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        if (tag != null) {
                            CollectionBean bean = (CollectionBean) tag;
                            bean.isSelected = !bean.isSelected;
                            if (itemSelectListener != null) {
                                itemSelectListener.onItemSelected(bean, item.columnType);
                            }
                            notifyDataSetChanged();
                        }
                    }
                });
            } else {
                ((NewspaperHolder) holder).box.setVisibility(View.GONE);
            }
        } else if (holder instanceof ArticleHolder) {
            ImageView poster = ((ArticleHolder) holder).poster;
            sizeArticleCover(poster);
            // Article covers are loaded on every bind through ImageCache.displayImage with the
            // article placeholder.
            ImageCache.displayImage(context, item.cover, poster, R.mipmap.default_article_icon);
            ((ArticleHolder) holder).title.setText(item.title);
            if (editMode) {
                ((ArticleHolder) holder).box.setVisibility(View.VISIBLE);
                if (item.isSelected) {
                    holder.getImageView(R.id.checkmark).setImageResource(R.mipmap.book_shelf_selected_icon);
                } else {
                    holder.getImageView(R.id.checkmark).setImageResource(R.mipmap.book_shelf_unselect_icon);
                }
                ((ArticleHolder) holder).box.setTag(item);
                ((ArticleHolder) holder).box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        if (tag != null) {
                            CollectionBean bean = (CollectionBean) tag;
                            bean.isSelected = !bean.isSelected;
                            if (itemSelectListener != null) {
                                itemSelectListener.onItemSelected(bean, item.columnType);
                            }
                            notifyDataSetChanged();
                        }
                    }
                });
            } else {
                ((ArticleHolder) holder).box.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Example: on a 1080-pixel-wide screen where 40 dip is 120 px, w = (1080 - 120) / 3 = 320 and
     * h = 320 * 7 / 5 = 448. The cover's layout params must be RelativeLayout.LayoutParams, or the
     * cast throws ClassCastException.
     */
    private void sizeBookCover(ImageView cover) {
        int numColumn = 3;
        int w = (AppInfo.screenWidth - AppUtils.dipToPxInt(context, 40)) / numColumn;
        int h = w * 7 / 5;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cover.getLayoutParams();
        lp.width = w;
        lp.height = h;
        cover.setLayoutParams(lp);
    }

    /**
     * Half the screen width in a 5:2 shape: on a 1080-pixel screen, w = 540 and h = 540 * 2 / 5 =
     * 216. CENTER_INSIDE fits the whole image inside these bounds without cropping and never
     * scales it up.
     */
    private void sizeBannerCover(ImageView cover) {
        int w = AppInfo.screenWidth / 2;
        int h = w * 2 / 5;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cover.getLayoutParams();
        lp.width = w;
        lp.height = h;
        cover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        cover.setLayoutParams(lp);
    }

    /**
     * Same width as book covers, with an 11:10 height: w = 320 gives h = 352. This cover needs
     * LinearLayout params, unlike the other three.
     */
    private void sizeVideoCover(ImageView cover) {
        int numColumn = 3;
        int w = (AppInfo.screenWidth - AppUtils.dipToPxInt(context, 40)) / numColumn;
        int h = w * 11 / 10;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cover.getLayoutParams();
        lp.width = w;
        lp.height = h;
        cover.setLayoutParams(lp);
    }

    /**
     * Same width again, with a 2:3 height; integer division truncates, so w = 320 gives h = 213.
     */
    private void sizeArticleCover(ImageView cover) {
        int numColumn = 3;
        int w = (AppInfo.screenWidth - AppUtils.dipToPxInt(context, 40)) / numColumn;
        int h = w * 2 / 3;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cover.getLayoutParams();
        lp.width = w;
        lp.height = h;
        cover.setLayoutParams(lp);
    }

    /**
     * Holds the article row's views, looked up once in the constructor from the layout passed in.
     * The other three holders follow the same pattern with their own ids, and all of them find the
     * checkmark by the shared id R.id.checkmark.
     */
    private class ArticleHolder extends CommonViewHolder {

        ImageView poster;
        TextView title;
        View box;
        ImageView checkmark;

        ArticleHolder(Context context, int layoutRes) {
            super(context, layoutRes);
            poster = getImageView(R.id.item_collection_article_poster);
            title = getTextView(R.id.item_collection_article_title);
            box = getView(R.id.item_collection_article_box);
            checkmark = getImageView(R.id.checkmark);
        }

    }

    private class NewspaperHolder extends CommonViewHolder {

        ImageView poster;
        TextView title;
        View box;
        ImageView checkmark;

        NewspaperHolder(Context context, int layoutRes) {
            super(context, layoutRes);
            poster = getImageView(R.id.item_collection_newspaper_poster);
            title = getTextView(R.id.item_collection_newspaper_title);
            box = getView(R.id.item_collection_newspaper_box);
            checkmark = getImageView(R.id.checkmark);
        }

    }

    private class VideoHolder extends CommonViewHolder {

        ImageView poster;
        TextView title;
        View box;
        ImageView checkmark;

        VideoHolder(Context context, int layoutRes) {
            super(context, layoutRes);

            poster = getImageView(R.id.item_collection_video_poster);
            title = getTextView(R.id.item_collection_video_title);
            box = getView(R.id.item_collection_video_box);
            checkmark = getImageView(R.id.checkmark);
        }
    }

    private class BookHolder extends CommonViewHolder {

        ImageView poster;
        TextView title;
        View box;
        ImageView checkmark;

        BookHolder(Context context, int layoutRes) {
            super(context, layoutRes);

            poster = getImageView(R.id.item_collection_book_poster);
            title = getTextView(R.id.item_collection_book_title);
            box = getView(R.id.item_collection_book_box);
            checkmark = getImageView(R.id.checkmark);
        }
    }
}
