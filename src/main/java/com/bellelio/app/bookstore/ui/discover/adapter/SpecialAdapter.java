/*
 * Binds each ActivityBean into a row with a wide rounded poster, a title and a creation time;
 * SpecialFragment uses it for its activity list.
 */
package com.bellelio.app.bookstore.ui.discover.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.bean.ActivityBean;
import com.bellelio.app.bookstore.global.AppInfo;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.adapter.CommonViewHolder;
import com.bellelio.app.bookstore.utils.AppUtils;
import com.bellelio.app.bookstore.utils.ImageCache;

public class SpecialAdapter extends BaseRecyclerAdapter<ActivityBean> {

    public SpecialAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_dynamic_special_layout;
    }

    @Override
    protected void convert(CommonViewHolder holder, ActivityBean activityBean) {
        ImageView imageView = holder.getImageView(R.id.item_dynamic_poster);
        adjustPosterSize(imageView);
        // A null or empty address becomes "" for the comparison, so equals is never called on
        // null.
        String imgUrl = !TextUtils.isEmpty(activityBean.imgUrl) ? activityBean.imgUrl : "";
        // Reload the poster only when the view does not already show it
        if (!imgUrl.equals(imageView.getTag(R.id.iv_img))) {
            imageView.setTag(R.id.iv_img, activityBean.imgUrl);
            ImageCache.displayRoundImage(context, activityBean.imgUrl, imageView, R.mipmap.default_book_icon);
        }
        // Title and time are set as given, without HTML handling.
        holder.getTextView(R.id.item_dynamic_title).setText(activityBean.title);
        holder.getTextView(R.id.item_dynamic_time).setText(activityBean.createTime);
    }

    private void adjustPosterSize(ImageView imageView) {
        // The poster spans the screen width less 30 dp in a 5:2 shape; with a 1080 px screen and
        // 30 dp as 90 px, it is 990 by 990 * 2 / 5 = 396 px.
        int imgWidth = AppInfo.screenWidth - AppUtils.dipToPxInt(context, 30);
        int imgHeight = imgWidth * 2 / 5;
        // The poster's parent must be a LinearLayout, or this cast throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        imageView.setLayoutParams(layoutParams);
    }
}
