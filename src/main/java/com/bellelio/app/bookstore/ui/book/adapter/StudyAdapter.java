/*
 * Renders a mixed list of MediaBean items in five row styles. getItemViewType maps each bean's
 * columnType string to a view type, and createItemHolder builds a matching holder subclass with
 * its own layout. bindMedia then decides what to fill by testing the holder's class. Newspaper
 * rows get a banner sized from half the screen width, and article rows get a poster sized from a
 * third of it, both computed from AppInfo.screenWidth.
 */
package com.bellelio.app.bookstore.ui.book.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.bellelio.app.bookstore.utils.DateUtils;
import com.bellelio.app.bookstore.utils.ImageCache;

/**
 * 类描述：书房列表工具
 */
public class StudyAdapter extends BaseRecyclerAdapter {

    /*** 标题 **/
    private final int TYPE_TITLE = 0;
    /*** 资源 **/
    private final int TYPE_COMMON = 1;
    /*** 文章 **/
    private final int TYPE_ARTICLE = 4;
    /*** 期刊 **/
    private final int TYPE_PERIODICAL = 6;
    /*** 报纸 **/
    private final int TYPE_NEWSPAPER = 7;

    public StudyAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Assumes every item is a MediaBean; any other element throws ClassCastException.
        String columnType = ((MediaBean) items.get(position)).columnType;
        // Mapping: "0" gives the title row; "1", "3" and "7" give the common row; "4" gives the
        // newspaper row; "5" gives the periodical row. Anything else, null included, falls through
        // to the article row.
        if ("0".equals(columnType)) {
            return TYPE_TITLE;
        }
        if ("1".equals(columnType) || "3".equals(columnType) || "7".equals(columnType)) {
            return TYPE_COMMON;
        } else if (("4".equals(columnType))) {
            return TYPE_NEWSPAPER;
        } else if (("5".equals(columnType))) {
            return TYPE_PERIODICAL;
        }
        return TYPE_ARTICLE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Goes straight to createItemHolder, which picks each layout by view type, so getLayoutId is
        // not consulted on this path.
        return createItemHolder(parent, viewType);
    }

    @Override
    public CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // The default branch takes TYPE_ARTICLE as well as any type not listed.
        CommonViewHolder holder;
        switch (viewType) {
            case TYPE_TITLE:
                holder = new TitleViewHolder(context, R.layout.item_study_title_layout);
                break;
            case TYPE_COMMON:
                holder = new BookViewHolder(context, R.layout.item_study_book_layout);
                break;
            case TYPE_PERIODICAL:
                holder = new PeriodicalViewHolder(context, R.layout.item_study_periodical_layout);
                break;
            case TYPE_NEWSPAPER:
                holder = new NewspaperViewHolder(context, R.layout.item_recommend_newspaper_layout);
                break;
            default:
                holder = new ArticleViewHolder(context, R.layout.item_study_article_layout);
                break;
        }
        return holder;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return 0;
    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(CommonViewHolder holder, Object o) {
        // The cast is needed because this adapter extends the raw BaseRecyclerAdapter type.
        MediaBean bean = (MediaBean) o;
        bindMedia(holder, bean);
    }

    @SuppressLint("SetTextI18n")
    protected void bindMedia(CommonViewHolder holder, MediaBean bean) {
        // The holder classes are unrelated siblings of CommonViewHolder, so a holder made by
        // createItemHolder matches exactly one branch. The book row falls back to columnName when
        // type_name is empty.
        if (holder instanceof BookViewHolder) {
            ((BookViewHolder) holder).title.setText(TextUtils.isEmpty(bean.type_name) ? bean.columnName : bean.type_name);
        } else if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).name.setText(bean.columnName);
        } else if (holder instanceof PeriodicalViewHolder) {
            ((PeriodicalViewHolder) holder).title.setText(bean.type_name);
        } else if (holder instanceof NewspaperViewHolder) {
            //设置宽高
            setBannerSize(((NewspaperViewHolder) holder).imageContainer, ((NewspaperViewHolder) holder).poster);

            // A null or empty cover becomes "", so the comparison never calls equals on null. A
            // cover that differs from the stored tag is stored and loaded again.
            String tag = TextUtils.isEmpty(bean.cover) ? "" : bean.cover;
            Object obj = ((NewspaperViewHolder) holder).poster.getTag(R.id.iv_img);
            if (!tag.equals(obj)) {
                ((NewspaperViewHolder) holder).poster.setTag(R.id.iv_img, bean.cover);
                ImageCache.displayImageDefault(context, bean.cover, ((NewspaperViewHolder) holder).poster, R.mipmap.default_banner_icon);
            }
            // The title is the paper name followed by whatever getDateDigits returns for
            // lastedDate, wrapped in parentheses.
            String title = bean.paper_name + "(" + DateUtils.getDateDigits(bean.lastedDate) + ")";
            ((NewspaperViewHolder) holder).title.setText(title);
        } else if (holder instanceof ArticleViewHolder) {
            ((ArticleViewHolder) holder).title.setText(bean.articleName);
            // Passes 80 dp of padding with factors 3 and 4, so height = width * 3 / 4; for
            // example, a width of 280 gives a height of 210.
            setImageSize(((ArticleViewHolder) holder).poster, 80, 3, 4);
            // Unlike the newspaper row, the article poster has no tag check, so the image is
            // requested on every bind.
            ImageCache.displayImage(context, bean.cover, ((ArticleViewHolder) holder).poster, R.mipmap.default_article_icon);
        }
    }

    private void setImageSize(ImageView poster, int padding, int ratioWidth, int ratioHeight) {
        // Example: on a 1080 px screen where 80 dp is 240 px, gridWidth is (1080 - 240) / 3 = 280.
        int gridWidth = (AppInfo.screenWidth - AppUtils.dipToPxInt(context, padding)) / 3;
        int gridheight = gridWidth * ratioWidth / ratioHeight;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) poster.getLayoutParams();
        layoutParams.width = gridWidth;
        layoutParams.height = gridheight;
        poster.setLayoutParams(layoutParams);
    }

    private void setBannerSize(View imageContainer, ImageView poster) {
        //容器大小
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        // The container and the poster both get half the screen width and a height of 3/10 of
        // that; on a 1080 px screen that is 540 by 162.
        int gridWidth = AppInfo.screenWidth / 2;
        int gridHeight = gridWidth * 3 / 10;
        layoutParams.width = gridWidth;
        layoutParams.height = gridHeight;
        imageContainer.setLayoutParams(layoutParams);

        //图片大小
        gridWidth = AppInfo.screenWidth / 2;
        gridHeight = gridWidth * 3 / 10;
        layoutParams = (RelativeLayout.LayoutParams) poster.getLayoutParams();
        layoutParams.width = gridWidth;
        layoutParams.height = gridHeight;
        // CENTER_INSIDE keeps the whole image inside the box, and the 2 px margins leave a thin
        // strip of the container visible around it.
        poster.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        layoutParams.setMargins(2, 2, 2, 2);
        poster.setLayoutParams(layoutParams);
    }

    private class BookViewHolder extends CommonViewHolder {

        /**
         * Field initialisers run only after the CommonViewHolder constructor returns, so these
         * lookups see whatever that constructor set up for layoutId.
         */
        TextView title = getTextView(R.id.item_study_book_title);

        private BookViewHolder(Context context, int layoutId) {
            super(context, layoutId);
        }
    }

    private class PeriodicalViewHolder extends CommonViewHolder {

        TextView title = getTextView(R.id.item_study_periodical_title);

        private PeriodicalViewHolder(Context context, int layoutId) {
            super(context, layoutId);
        }
    }

    private class TitleViewHolder extends CommonViewHolder {

        TextView name = getTextView(R.id.item_study_title_name);

        private TitleViewHolder(Context context, int layoutId) {
            super(context, layoutId);
        }
    }

    private class ArticleViewHolder extends CommonViewHolder {

        ImageView poster = getImageView(R.id.item_study_article_poster);
        TextView title = getTextView(R.id.item_study_article_title);

        private ArticleViewHolder(Context context, int layoutId) {
            super(context, layoutId);
        }

    }

    private class NewspaperViewHolder extends CommonViewHolder {

        /**
         * This container is resized together with the poster in setBannerSize.
         */
        View imageContainer = getView(R.id.image_view);
        ImageView poster = getImageView(R.id.item_collection_newspaper_poster);
        TextView title = getTextView(R.id.item_collection_newspaper_title);

        private NewspaperViewHolder(Context context, int layoutId) {
            super(context, layoutId);
        }

    }

}
