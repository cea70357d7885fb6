/*
 * Fills each comment row from a CommentBean with the commenter's portrait, name, comment text and
 * creation date.
 */
package com.bellelio.app.bookstore.ui.discover.adapter;

import com.bellelio.app.bookstore.http.service.ApiClient;

import android.content.Context;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.bean.CommentBean;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.adapter.CommonViewHolder;
import com.bellelio.app.bookstore.utils.ImageCache;

public class CommentAdapter extends BaseRecyclerAdapter<CommentBean> {

    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_dynamic_comment_layout;
    }

    @Override
    protected void convert(CommonViewHolder holder, CommentBean commentBean) {
        // The portrait address is the string returned by ApiClient.serverUrl with userPortrait
        // appended; Java string concatenation turns a null userPortrait into the text "null". The
        // icon is passed to ImageCache as the default image.
        ImageCache.displayImagePlain(context, ApiClient.serverUrl("http://media.bookstore.example:8082/file/") + commentBean.userPortrait, holder.getImageView(R.id.item_dynamic_comment_portrait), R.mipmap.dynamic_detail_portrait_icon);
        // Name, text and date are set as given, with no HTML handling, unlike the book titles in
        // the other adapters.
        holder.getTextView(R.id.item_dynamic_comment_username).setText(commentBean.userName);
        holder.getTextView(R.id.item_dynamic_comment_content).setText(commentBean.comment);
        holder.getTextView(R.id.item_dynamic_comment_time).setText(commentBean.createDate);
    }
}
