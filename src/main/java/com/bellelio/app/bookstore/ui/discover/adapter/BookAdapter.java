/*
 * Binds each BookBean to a row that shows the title, rendered as HTML, and a rounded cover. The
 * cover is sized to a third of the screen width less 20 dp, in a 3:4 shape.
 */
package com.bellelio.app.bookstore.ui.discover.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.bean.BookBean;
import com.bellelio.app.bookstore.global.AppInfo;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.adapter.CommonViewHolder;
import com.bellelio.app.bookstore.utils.AppUtils;
import com.bellelio.app.bookstore.utils.ImageCache;

public class BookAdapter extends BaseRecyclerAdapter<BookBean> {

    public BookAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_bookshelf_layout;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so all rows share one layout.
        return 1;
    }

    @Override
    protected void convert(CommonViewHolder holder, BookBean bookBean) {
        // A null or empty title shows blank text instead of being passed to Html.fromHtml.
        holder.getTextView(R.id.book_name).setText(TextUtils.isEmpty(bookBean.title) ? "" : Html.fromHtml(bookBean.title));
        ImageView imageView = holder.getImageView(R.id.book_poster_image);
        adjustCoverSize(imageView);
        ImageCache.displayRoundImage(context, bookBean.cover, imageView, R.mipmap.default_book_icon);
    }

    private void adjustCoverSize(ImageView imageView) {
        // With a 1080 px screen and 20 dp converting to 60 px, the width is (1080 - 60) / 3 = 340
        // px and the height 340 * 40 / 30 = 453 px; integer division drops the fraction.
        int imgWidth = (AppInfo.screenWidth - AppUtils.dipToPxInt(context, 20)) / 3;
        int imgHeight = imgWidth * 40 / 30;
        // The cast needs the cover's parent in the row layout to be a RelativeLayout; any other
        // parent throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        imageView.setLayoutParams(layoutParams);
    }
}
