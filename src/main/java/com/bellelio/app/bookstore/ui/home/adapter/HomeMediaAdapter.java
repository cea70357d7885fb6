/*
 * Binds a mixed home feed of MediaBean items to a RecyclerView, using a different row layout for
 * each kind of media. getItemViewType reads resType, columnType and isChild to pick a view-type
 * number, onCreateViewHolder turns that number into one of the private holder classes, and convert
 * tests which holder it received to decide which bean fields to show. Cover views are resized from
 * AppInfo.screenWidth on every bind. Some image loads are skipped when the cover already stored in
 * the view's R.id.iv_img tag matches, because holders are reused across rows.
 */
package com.bellelio.app.bookstore.ui.home.adapter;

import com.bellelio.app.bookstore.http.service.ApiClient;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public class HomeMediaAdapter extends BaseRecyclerAdapter<MediaBean> {

    /**
     * Returns 0 and is not used for layout here: onCreateViewHolder is overridden and passes each
     * holder its own layout resource.
     */
    @Override
    protected int getLayoutId(int viewType) {
        return 0;
    }

    public HomeMediaAdapter(Context context) {
        super(context);
    }

    /**
     * Must agree with the cases in onCreateViewHolder. A resType of "3" gives 2 whatever the column.
     * Otherwise column "1" gives 5 when isChild is non-empty and 1 otherwise. "3" or "7" gives 2,
     * "4" gives 7 and "5" gives 6. Any other column gives 4, which, like -1 for a null item, falls
     * to the default ArticleHolder.
     */
    @Override
    public int getItemViewType(int position) {
        MediaBean bean = items.get(position);
        int type = -1;
        if (bean == null) {
            type = -1;
        } else if (!TextUtils.isEmpty(bean.resType) && "3".equals(bean.resType)) {
            type = 2;
        } else {
            String columnType = bean.columnType;
            if ("1".equals(columnType)) {
                if (!TextUtils.isEmpty(bean.isChild)) {
                    type = 5;
                } else {
                    type = 1;
                }
            } else if ("3".equals(columnType) || "7".equals(columnType)) {
                type = 2;
            } else if ("4".equals(columnType)) {
                type = 7;
            } else if ("5".equals(columnType)) {
                type = 6;
            } else {
                type = 4;
            }
        }
        return type;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder;
        switch (viewType) {
            case 1: {
                holder = new BookHolder(context, R.layout.item_collection_book_layout);
                break;
            }
            case 2: {
                holder = new VideoHolder(context, R.layout.item_classify_video_layout);
                break;
            }
            case 3: {
                holder = new AudioHolder(context, R.layout.item_recommend_audio_layout);
                break;
            }
            case 5: {
                holder = new ClassifyHolder(context, R.layout.item_classify_layout);
                break;
            }
            case 6: {
                holder = new PeriodicalHolder(context, R.layout.item_classify_periodical_layout);
                break;
            }
            case 7: {
                holder = new NewspaperHolder(context, R.layout.item_recommend_newspaper_layout);
                break;
            }
            default : {
                holder = new ArticleHolder(context, R.layout.item_collection_article_layout);
                break;
            }
        }
        return holder;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void convert(CommonViewHolder holder, MediaBean bean) {
        // Every holder class extends CommonViewHolder directly, so at most one of these instanceof
        // branches matches and their order does not change the result.
        if (holder instanceof ClassifyHolder) {
            // An empty bookName falls back to columnName.
            String title = TextUtils.isEmpty(bean.bookName) ? bean.columnName : bean.bookName;
            ((ClassifyHolder)holder).title.setText(title);
        } else if (holder instanceof BookHolder) {
            ImageView poster = ((BookHolder)holder).poster;
            // Height is width*7/5, so the poster is taller than wide; for example, with a 1080px
            // screen and 40dp at 120px, (1080-120)/3 gives 320 wide and 448 high.
            adjustRatioSize(poster, 40, 7, 5);
            String cover = TextUtils.isEmpty(bean.cover) ? "" : bean.cover;
            // The tag holds the cover already loaded, so it is not loaded twice.
            Object oldCover = poster.getTag(R.id.iv_img);
            // A null cover has already become "", so equals is safe; on a fresh view the tag is
            // null, which never equals a String, so the first bind always loads.
            if (!cover.equals(oldCover)) {
                ImageCache.displayRoundImage(context, cover, poster, R.mipmap.default_book_icon);
                poster.setTag(R.id.iv_img, cover);
            }
            String title = TextUtils.isEmpty(bean.bookName) ? bean.columnName : bean.bookName;
            ((BookHolder)holder).lastedText.setVisibility(View.GONE);
            // Column "5" with a periodicalSource shows the issue count and uses the source as
            // title; column "4" with a paper_name shows the formatted lastedDate and uses the
            // paper name.
            if ("5".equals(bean.columnType) && !TextUtils.isEmpty(bean.periodicalSource)) {
                ((BookHolder)holder).lastedText.setVisibility(View.VISIBLE);
                ((BookHolder)holder).lastedText.setText("已更新至"+bean.lasted+"期");
                title = bean.periodicalSource;
            } else if ("4".equals(bean.columnType) && !TextUtils.isEmpty(bean.paper_name)) {
                ((BookHolder)holder).lastedText.setVisibility(View.VISIBLE);
                title = bean.paper_name;
                ((BookHolder)holder).lastedText.setText("已更新至" + DateUtils.getDateDigits(bean.lastedDate));
            }
            ((BookHolder)holder).title.setText(Html.fromHtml(title));
        } else if (holder instanceof PeriodicalHolder) {
            ImageView poster = ((PeriodicalHolder)holder).poster;
            // Height is width*10/7 with 60dp taken off the screen width before dividing by three.
            adjustRatioSize(poster, 60, 10, 7);
            String cover = ApiClient.serverUrl("http://c61.cnki.net/CJFD/big/");
            // Only a splitCover longer than four characters contributes its first four characters;
            // for example "ABCDE" gives "ABCD.jpg", while "ABCD", empty or null gives just ".jpg"
            // on the base URL.
            String yearUrl = !TextUtils.isEmpty(bean.splitCover) && bean.splitCover.length() > 4 ? bean.splitCover.substring(0, 4) : "";
            cover += yearUrl + ".jpg";
            Object oldCover = poster.getTag(R.id.iv_img);
            // The tag is set before the load starts, so a rebind with the same URL skips the load.
            if (!cover.equals(oldCover)) {
                poster.setTag(R.id.iv_img, cover);
                ImageCache.displayRoundImage(context, cover, poster, R.mipmap.default_book_icon);
            }
            ((PeriodicalHolder)holder).title.setText(bean.periodicalSource);
            ((PeriodicalHolder)holder).issueText.setText("更新至"+bean.lasted+"期");
            ((PeriodicalHolder)holder).author.setText(bean.unit);
        } else if (holder instanceof VideoHolder) {
            ImageView poster = ((VideoHolder)holder).poster;
            // Grid cell sizing expects the poster to sit in a FrameLayout.
            adjustGridSize(((VideoHolder)holder).poster);
            // A non-empty resType marks a column tile, which shows a local placeholder picture
            // chosen from columnName; otherwise the row is a single video with its own cover and
            // browse count.
            if (!TextUtils.isEmpty(bean.resType)) {
                ((VideoHolder)holder).title.setText(bean.columnName);
                int defaultImage = R.mipmap.default_video_icon;
                // Checks run in order and the first substring found wins; a name matching none
                // keeps default_video_icon.
                if (bean.columnName.contains("健康")) {
                    defaultImage = R.mipmap.default_health_icon;
                } else if (bean.columnName.contains("大爆炸")) {
                    defaultImage = R.mipmap.default_boom_icon;
                } else if (bean.columnName.contains("趣味")) {
                    defaultImage = R.mipmap.default_funny_icon;
                } else if (bean.columnName.contains("美丽")) {
                    defaultImage = R.mipmap.default_beauty_icon;
                } else if (bean.columnName.contains("为什么")) {
                    defaultImage = R.mipmap.default_why_icon;
                }
                ImageCache.displayImageRes(context, defaultImage, poster, R.mipmap.default_video_icon);
            } else {
                ((VideoHolder)holder).title.setText(TextUtils.isEmpty(bean.videoName) ? bean.outVideoName : bean.videoName);
                ((VideoHolder)holder).browse.setText(bean.browse);
                ImageCache.displayRoundImage(context, bean.cover, poster, R.mipmap.default_video_icon);
            }
        }  else if (holder instanceof AudioHolder) {
            ImageCache.displayImage(context, bean.cover, ((AudioHolder)holder).cover, R.mipmap.default_audio_icon);
            ((AudioHolder)holder).title.setText(bean.title);
            ((AudioHolder)holder).duration.setText("时长" + bean.duration);
            // "1" means playing; any other value, including null, shows the idle icons and black
            // duration text.
            if ("1".equals(bean.audio_is_playing)) {
                ((AudioHolder)holder).stateIcon.setImageResource(R.mipmap.recommend_audio_playing_icon);
                ((AudioHolder)holder).stateButton.setImageResource(R.mipmap.audio_pause_icon);
                ((AudioHolder)holder).duration.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                ((AudioHolder)holder).stateIcon.setImageResource(R.mipmap.recommend_audio_normal_icon);
                ((AudioHolder)holder).stateButton.setImageResource(R.mipmap.audio_play_icon);
                ((AudioHolder)holder).duration.setTextColor(context.getResources().getColor(R.color.black_252525_color));
            }
            // Toggles the playing flag and the matching icons.
            ((AudioHolder)holder).stateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is written back to the bean, so when this row is rebound the branch
                    // above restores the same state; only the icons and color change here.
                    if ("1".equals(bean.audio_is_playing)) {
                        bean.audio_is_playing = "0";
                        ((AudioHolder)holder).stateIcon.setImageResource(R.mipmap.recommend_audio_normal_icon);
                        ((AudioHolder)holder).stateButton.setImageResource(R.mipmap.audio_play_icon);
                        ((AudioHolder)holder).duration.setTextColor(context.getResources().getColor(R.color.black_252525_color));
                    } else {
                        bean.audio_is_playing = "1";
                        ((AudioHolder)holder).stateIcon.setImageResource(R.mipmap.recommend_audio_playing_icon);
                        ((AudioHolder)holder).stateButton.setImageResource(R.mipmap.audio_pause_icon);
                        ((AudioHolder)holder).duration.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    }
                }
            });
        } else if (holder instanceof NewspaperHolder) {
            ImageView poster = ((NewspaperHolder)holder).poster;
            // Sizes the poster to half the screen width; the view must sit in a RelativeLayout.
            adjustCoverSize(poster);
            String cover;
            if (TextUtils.isEmpty(bean.cover)) {
                cover = "";
            } else {
                cover = bean.cover;
            }
            // Compares against the cover with null turned into "", but stores bean.cover itself in
            // the tag.
            Object oldCover = poster.getTag(R.id.iv_img);
            if (!cover.equals(oldCover)) {
                poster.setTag(R.id.iv_img, bean.cover);
                ImageCache.displayImageDefault(context, bean.cover, poster, R.mipmap.default_banner_icon);
            }
            // Builds text such as "name(digits)" with the paper name and the digits that
            // DateUtils.getDateDigits returns for lastedDate, then renders it as HTML.
            String paperText = bean.paper_name+"("+ DateUtils.getDateDigits(bean.lastedDate)+")";
            ((NewspaperHolder)holder).title.setText(Html.fromHtml(paperText));
        } else if (holder instanceof ArticleHolder) {
            ((ArticleHolder)holder).title.setText(bean.articleName);
            ImageView poster = ((ArticleHolder)holder).poster;
            // Height is width*2/3, so the article picture is wider than tall; the image is loaded
            // on every bind, with no tag check.
            adjustRatioSize(poster, 40, 2, 3);
            ImageCache.displayImage(context, bean.cover, poster, R.mipmap.default_article_icon);
        }
    }

    private void adjustCoverSize(ImageView view) {
        // For a 1080px screen this gives a 540px wide, 216px high cell, a 5:2 ratio.
        int cellWidth = AppInfo.screenWidth / 2;
        int cellHeight = cellWidth * 2 / 5;
        // The cast requires the view's parent to be a RelativeLayout; any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = cellWidth;
        layoutParams.height = cellHeight;
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setLayoutParams(layoutParams);
    }

    private void adjustGridSize(ImageView view) {
        // Takes 40dp of margin off the screen and splits the rest into three; with 40dp at 120px
        // on a 1080px screen the cell is 320 wide and 352 high (11:10).
        int cellWidth = (AppInfo.screenWidth - AppUtils.dipToPxInt(context, 40)) / 3;
        int cellHeight = cellWidth * 11 / 10;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = cellWidth;
        layoutParams.height = cellHeight;
        view.setLayoutParams(layoutParams);
    }

    private void adjustRatioSize(ImageView view, int reduceDp, int widthRatio, int heightRatio) {
        // reduceDp is the total horizontal margin removed before splitting the screen width into
        // three equal cells.
        int cellWidth = (AppInfo.screenWidth - AppUtils.dipToPxInt(context, reduceDp)) / 3;
        // Integer math truncates; for a 320px cell and ratio 7/5, 320*7=2240 and 2240/5=448.
        int cellHeight = cellWidth * widthRatio / heightRatio;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = cellWidth;
        layoutParams.height = cellHeight;
        view.setLayoutParams(layoutParams);
    }

    private class ClassifyHolder extends CommonViewHolder {
        /**
         * Field initializers run after the super constructor returns, so these lookups see the
         * view that CommonViewHolder built from layoutRes.
         */
        TextView title = getTextView(R.id.item_classify_book_title);
        public ClassifyHolder(Context context, int layoutRes) {
            super(context, layoutRes);
        }
    }

    private class BookHolder extends CommonViewHolder {
        ImageView poster = getImageView(R.id.item_collection_book_poster);
        TextView lastedText = getTextView(R.id.item_collection_periodical_lasted);
        TextView title = getTextView(R.id.item_collection_book_title);

        public BookHolder(Context context, int layoutRes) {
            super(context, layoutRes);
        }
    }

    private class NewspaperHolder extends CommonViewHolder {

        ImageView poster = getImageView(R.id.item_collection_newspaper_poster);
        TextView title = getTextView(R.id.item_collection_newspaper_title);
        public NewspaperHolder(Context context, int layoutRes) {
            super(context, layoutRes);
        }
    }

    private class PeriodicalHolder extends CommonViewHolder {

        ImageView poster = getImageView(R.id.item_periodical_poster);
        TextView title = getTextView(R.id.item_periodical_title);
        TextView issueText = getTextView(R.id.item_periodical_number_of);
        TextView author = getTextView(R.id.item_periodical_author);

        public PeriodicalHolder(Context context, int layoutRes) {
            super(context, layoutRes);
        }
    }

    private class VideoHolder extends CommonViewHolder {

        ImageView poster = getImageView(R.id.item_classify_video_poster);
        TextView browse = getTextView(R.id.item_classify_video_browse);
        TextView title = getTextView(R.id.item_classify_video_title);

        public VideoHolder(Context context, int layoutRes) {
            super(context, layoutRes);
        }
    }

    private class AudioHolder extends CommonViewHolder {


        ImageView cover = getImageView(R.id.item_audio_image);
        TextView title = getTextView(R.id.item_audio_title);
        ImageView stateIcon = getImageView(R.id.item_audio_state);
        ImageView stateButton = getImageView(R.id.item_audio_state_image);
        TextView duration = getTextView(R.id.item_audio_duration);

        public AudioHolder(Context context, int layoutRes) {
            super(context, layoutRes);
        }
    }

    private class ArticleHolder extends CommonViewHolder {

        ImageView poster = getImageView(R.id.item_collection_article_poster);
        TextView title = getTextView(R.id.item_collection_article_title);

        public ArticleHolder(Context context, int layoutRes) {
            super(context, layoutRes);
        }
    }
}
