/*
 * Binds MediaBean entries into a grid that uses one item layout for every row. Each row gets a
 * poster sized to a third of the screen width less 40dp. The cover is loaded only when its URL
 * differs from the one tagged on the recycled view. The title falls back to periodicalTitle when
 * videoName is empty.
 */
package com.bellelio.app.bookstore.ui.video.classify;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.bean.MediaBean;
import com.bellelio.app.bookstore.global.AppInfo;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.adapter.CommonViewHolder;
import com.bellelio.app.bookstore.utils.AppUtils;
import com.bellelio.app.bookstore.utils.ImageCache;

/**
 * 音视频分类列表
 */
public class ClassifyVideoAdapter extends BaseRecyclerAdapter<MediaBean> {


    public ClassifyVideoAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, and getLayoutId returns the same layout whatever
        // type it receives.
        return -1;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_classify_video_layout;
    }

    @Override
    protected void convert(CommonViewHolder holder, MediaBean entity) {
        ImageView iv_poster = holder.getImageView(R.id.item_classify_video_poster);
        setPosterSize(iv_poster);

        String coverUrl = (TextUtils.isEmpty(entity.cover) ? "" : entity.cover);
        // The tag holds the cover last requested for this recycled view, so a match means the
        // right image is already shown or loading and the request is skipped.
        if (!coverUrl.equals(iv_poster.getTag(R.id.iv_img))) {  //避免重复加载
            iv_poster.setTag(R.id.iv_img, entity.cover);  //防止加载图片发生错位
            // 加载封面
            ImageCache.displayRoundImage(context, entity.cover, iv_poster, R.mipmap.default_book_icon);
        }

        holder.getTextView(R.id.item_classify_video_title).setText(TextUtils.isEmpty(entity.videoName) ? entity.periodicalTitle : entity.videoName);
    }

    private void setPosterSize(ImageView iv_poster) {
        int screenWidth = AppInfo.screenWidth;
        int divide_count = 3;  //3等分

        // Example: a 1080px screen at density 3 loses 120px for the 40dp, giving a width of 960 /
        // 3 = 320 and a height of 320 * 11 / 10 = 352, with integer division truncating.
        screenWidth = screenWidth - AppUtils.dipToPxInt(context, 40);
        int new_pic_width = screenWidth / divide_count;
        int new_pic_height = new_pic_width * 11 / 10;  //宽高比 10:11

        // The cast requires the poster's parent in the item layout to be a FrameLayout, otherwise
        // a ClassCastException is thrown.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iv_poster.getLayoutParams();
        lp.width = new_pic_width;
        lp.height = new_pic_height;
        iv_poster.setLayoutParams(lp);
    }
}
