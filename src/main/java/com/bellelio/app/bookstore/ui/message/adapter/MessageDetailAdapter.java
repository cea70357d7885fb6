/*
 * Binds each message to a row of the message detail list. The base adapter supplies the context
 * and holder; this class names the row layout, shows the time as plain text and renders the
 * content's HTML markup as styled text.
 */
package com.bellelio.app.bookstore.ui.message.adapter;

import android.content.Context;
import android.text.Html;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.bean.MessageBean;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.adapter.CommonViewHolder;

/**
 * 消息通知详情列表适配器
 */

public class MessageDetailAdapter extends BaseRecyclerAdapter<MessageBean> {

    public MessageDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_message_detail_layout;
    }

    @Override
    protected void convert(CommonViewHolder holder, MessageBean messageBean) {
        holder.getTextView(R.id.item_message_detail_time).setText(messageBean.time);
        holder.getTextView(R.id.item_message_detail_content).setText(Html.fromHtml(messageBean.content));
    }
}
