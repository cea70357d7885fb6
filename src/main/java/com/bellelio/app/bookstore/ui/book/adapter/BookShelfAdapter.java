/*
 * Binds book entries to cells of a shelf grid. Each cell gets a cover sized to a third of the
 * screen width and shows either the remote cover image or the add-book icon. In edit mode it also
 * shows a check overlay. Tapping the overlay flips the bean's isSelected flag, reports the bean
 * through OnBookCheckListener and redraws the whole list. Selection state is therefore kept on the
 * BookBean objects, not in the adapter.
 */
package com.bellelio.app.bookstore.ui.book.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.bean.BookBean;
import com.bellelio.app.bookstore.global.AppInfo;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.adapter.CommonViewHolder;
import com.bellelio.app.bookstore.utils.AppUtils;
import com.bellelio.app.bookstore.utils.ImageCache;

public class BookShelfAdapter extends BaseRecyclerAdapter<BookBean> {
    /**
     * Optional callback that may be null; when it is null, toggling still flips the flag and
     * redraws, and nobody is told.
     */
    private OnBookCheckListener listener;

    public BookShelfAdapter(Context context, OnBookCheckListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same view type, so all cells share the single layout from
        // getLayoutId.
        return -1;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_bookshelf_layout;
    }

    @Override
    protected void convert(CommonViewHolder holder, BookBean bean) {
        holder.getTextView(R.id.book_name).setText(Html.fromHtml(bean.title));
        ImageView ivImg = holder.getImageView(R.id.book_poster_image);
        setCoverSize(ivImg);
        // A remote cover is loaded only when a cover URL exists, addImageId is zero and the title
        // differs from the placeholder literal. Any other bean is drawn as the add-book tile.
        if (!TextUtils.isEmpty(bean.cover) && bean.addImageId == 0 && !"添加书籍".equals(bean.title)) {
            // The URL is kept as a view tag, so a recycled view already showing this cover skips
            // the reload on each notifyDataSetChanged.
            if (!bean.cover.equals(ivImg.getTag(R.id.iv_img))) {
                ivImg.setTag(R.id.iv_img, bean.cover);
                ImageCache.displayRoundImage(context, bean.cover, ivImg, R.mipmap.default_book_icon);
            }
        } else {
            // Clearing the tag makes a later real cover bound to this recycled view reload instead
            // of matching a stale URL.
            ivImg.setTag(R.id.iv_img, null);
            ivImg.setImageDrawable(solid.ren.skinlibrary.b.b.a().d(R.mipmap.book_shelf_add_book_icon));
        }


        View checkLayout = holder.getView(R.id.item_check_layout);
        if (bean.isEdit) {
            checkLayout.setVisibility(View.VISIBLE);
            // The cover is disabled while editing, so taps go to the check overlay instead.
            ivImg.setEnabled(false);
            // The add-book tile never gets a checkbox, even in edit mode.
            if (bean.addImageId != R.mipmap.book_shelf_add_book_icon) {
                if (bean.isSelected) {
                    holder.getImageView(R.id.checkmark).setImageDrawable(solid.ren.skinlibrary.b.b.a().d(R.mipmap.book_shelf_selected_icon));
                    holder.getView(R.id.mask).setVisibility(View.GONE);
                } else {
                    holder.getImageView(R.id.checkmark).setImageDrawable(solid.ren.skinlibrary.b.b.a().d(R.mipmap.book_shelf_unselect_icon));
                    holder.getView(R.id.mask).setVisibility(View.GONE);
                }

                // The bean is carried on the view tag, so the click handler reads whichever bean
                // was last bound to this recycled view rather than a captured one.
                checkLayout.setTag(bean);
                checkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object obj = v.getTag();
                        if (obj != null) {
                            BookBean bean = (BookBean) obj;
                            bean.isSelected = !bean.isSelected;
                            if (null != listener) {
                                listener.onBookChecked(bean);
                            }
                            // Redraws every row so the toggled check icon appears.
                            notifyDataSetChanged();
                        }
                    }
                });
            } else {
                checkLayout.setVisibility(View.GONE);
            }
        } else {
            checkLayout.setVisibility(View.GONE);
            ivImg.setEnabled(true);
        }

    }


    private void setCoverSize(ImageView poster) {
        // Example: on a 1080 px screen where 40 dp is 120 px, the width is (1080 - 120) / 3 = 320
        // and the height is 320 * 4 / 3 = 426, since integer division truncates.
        int gridWidth = (AppInfo.screenWidth - AppUtils.dipToPxInt(context, 40)) / 3;
        int gridheight = gridWidth * 4 / 3;
        // The cast assumes the poster sits in a RelativeLayout; any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) poster.getLayoutParams();
        layoutParams.width = gridWidth;
        layoutParams.height = gridheight;
        poster.setLayoutParams(layoutParams);
    }

    public interface OnBookCheckListener {
        void onBookChecked(BookBean bookBean);
    }
}
