/*
 * Binds each LogBean of a reading-log list to one row of item_reading_log_layout. Each row shows
 * an optional date label, the title rendered as HTML, a media-type icon chosen from the column
 * type, and a relative time. The base adapter supplies the layout through getLayoutId and calls
 * convert for every bound row. Because rows are recycled, the date label's visibility is set in
 * both branches so a reused view never keeps the previous item's state.
 */
package com.bellelio.app.bookstore.ui.mine.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.bean.LogBean;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.adapter.CommonViewHolder;
import com.bellelio.app.bookstore.utils.DateUtils;

public class ReadingLogAdapter extends BaseRecyclerAdapter<LogBean> {

    public ReadingLogAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_reading_log_layout;
    }

    @Override
    protected void convert(CommonViewHolder holder, LogBean bean) {
        // The date label shows bean.date, and is hidden when there is none.
        if (!TextUtils.isEmpty(bean.date)) {
            holder.getTextView(R.id.item_log_date).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.item_log_date).setText(bean.date);
        } else {
            holder.getTextView(R.id.item_log_date).setVisibility(View.GONE);
        }
        // Html.fromHtml turns markup in the title into styled text. An empty or null title becomes
        // an empty string, so a recycled row never keeps an older title.
        holder.getTextView(R.id.item_log_title).setText(TextUtils.isEmpty(bean.title) ? "" : Html.fromHtml(bean.title));
        if (TextUtils.isEmpty(bean.columnType)) {
            holder.getImageView(R.id.item_log_media_type).setVisibility(View.GONE);
        } else {
            holder.getImageView(R.id.item_log_media_type).setVisibility(View.VISIBLE);
            // Column types 1, 2, 4 and 5 share the article icon, and 3 gets the video icon. Any
            // other non-empty value leaves the icon visible with whatever drawable the view
            // already held.
            switch (bean.columnType) {
                case "1":
                case "2":
                case "4"://报纸
                case "5"://期刊
                    holder.getImageView(R.id.item_log_media_type).setImageDrawable(solid.ren.skinlibrary.b.b.a().d(R.mipmap.reading_log_article_icon));
                    break;
                case "3":
                    holder.getImageView(R.id.item_log_media_type).setImageDrawable(solid.ren.skinlibrary.b.b.a().d(R.mipmap.reading_log_video_icon));
                    break;
            }
        }
        // The elapsed time is measured against the clock at bind time, so the text only changes
        // when the row is bound again.
        holder.getTextView(R.id.item_log_time).setText(DateUtils.getTimeAgo(bean.time, System.currentTimeMillis()));
    }
}
