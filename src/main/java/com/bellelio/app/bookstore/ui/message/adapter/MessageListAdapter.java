/*
 * Fills each row of a message list and picks the avatar and sender line by the message type passed
 * to the constructor. Rows of type "1" all show a built-in system icon and a fixed label. Other
 * types load the portrait URL with Glide, fall back to a default icon when it is empty, and render
 * the publisher as HTML. Every row then shows the HTML title and a shortened time.
 */
package com.bellelio.app.bookstore.ui.message.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.bean.MessageBean;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.adapter.CommonViewHolder;

/**
 * 消息通知列表适配器
 */

public class MessageListAdapter extends BaseRecyclerAdapter<MessageBean> {

    /**
     * Set once in the constructor, so every row of one adapter takes the same branch in convert.
     */
    private String messageType;

    public MessageListAdapter(Context context, String messageType) {
        super(context);
        this.messageType = messageType;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_message_layout;
    }

    @Override
    protected void convert(CommonViewHolder holder, MessageBean messageBean) {
        final ImageView portraitIV = holder.getImageView(R.id.item_message_portrait);
        TextView publishOrgTV = holder.getTextView(R.id.item_message_title);
        if ("1".equals(messageType)) {
            portraitIV.setImageResource(R.mipmap.message_system_icon);
            publishOrgTV.setText("系統消息");
        } else { // 其他类型
            if(!TextUtils.isEmpty(messageBean.portrait)){
                Glide.with(context).load(messageBean.portrait).into(portraitIV);
            }else {
                portraitIV.setImageResource(R.mipmap.default_portrait_icon);
            }
            publishOrgTV.setText(Html.fromHtml(messageBean.publishOrg));
        }

        TextView contentTV = holder.getTextView(R.id.item_message_content);
        contentTV.setText(Html.fromHtml(messageBean.title));

        TextView timeTV = holder.getTextView(R.id.item_message_time);
        // Keeps only the text before the first space, so "A B" shows "A". A time without a space
        // shows in full, and a null or empty time shows an empty string.
        timeTV.setText(!TextUtils.isEmpty(messageBean.time) ?
                (messageBean.time.contains(" ") ? messageBean.time.split(" ")[0] : messageBean.time) : "");
    }
}
