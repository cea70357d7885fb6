/*
 * Builds the rows of the ranking list from LogBean items. Each row shows a cover sized to about a
 * third of the screen width, the book name rendered from HTML, a rank number with a badge that
 * differs for the top three, a read count, the author and the description. Binding is done in the
 * overridden bindViewHolder, so convert stays empty, and clicks go to the listener set on
 * BaseRecyclerAdapter together with the item at that position.
 */
package com.bellelio.app.bookstore.ui.ranking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.bean.LogBean;
import com.bellelio.app.bookstore.global.AppInfo;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.adapter.CommonViewHolder;
import com.bellelio.app.bookstore.utils.AppUtils;
import com.bellelio.app.bookstore.utils.ImageCache;

public class RankingListAdapter extends BaseRecyclerAdapter<LogBean> {
    public RankingListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_ranking_list_layout;
    }

    // Binding is done in bindViewHolder
    @Override
    protected void convert(CommonViewHolder holder, LogBean logBean) {

    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bindViewHolder(CommonViewHolder holder, final int position) {
        final LogBean logBean = items.get(position);
        // A null entry returns early, so the recycled row keeps whatever it showed before.
        if (logBean == null) {
            return;
        }
        ImageView imageView = holder.getImageView(R.id.item_ranking_poster);
        setPosterSize(imageView);
        ImageCache.displayRoundImage(context, logBean.cover, imageView,
                R.mipmap.ranking_book_default_icon);
        // A null or empty name is shown as blank instead of being passed to Html.fromHtml.
        holder.getTextView(R.id.item_ranking_book_name).setText(TextUtils.isEmpty(
                logBean.bookName) ? "" : Html.fromHtml(logBean.bookName));
        TextView rankingTag = holder.getTextView(R.id.item_ranking_list_tag);
        rankingTag.setText(String.valueOf(position + 1));
        // Positions 0 to 2, shown as ranks 1 to 3, get one badge, and position 3, shown as rank 4,
        // and every later one get the other.
        if (position < 3) {
            rankingTag.setBackgroundResource(R.mipmap.ranking_third_tag_icon);
        } else {
            rankingTag.setBackgroundResource(R.mipmap.ranking_four_tag_icon);
        }
        holder.getTextView(R.id.item_ranking_book_browse).setText(logBean.count + "读过");
        holder.getTextView(R.id.item_ranking_book_author).setText(logBean.author);
        holder.getTextView(R.id.item_ranking_book_description).setText(logBean.description);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(holder.itemView, items.get(position), position);
                }
            }
        });
    }
    private void setPosterSize(ImageView imageView){
        // Example: if screenWidth is 1080 and dipToPxInt gives 120, the width is (1080 - 120) / 3
        // = 320 and the height is 320 * 4 / 3 = 426 after integer division.
        int posterWidth = (AppInfo.screenWidth - AppUtils.dipToPxInt(context, 40)) / 3;
        int posterHeight = posterWidth * 4 / 3;
        // The cast requires the poster's parent in the row layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                imageView.getLayoutParams();
        params.width = posterWidth;
        params.height = posterHeight;
        imageView.setLayoutParams(params);
    }
}
