/*
 * Shows the full message list passed by MessageFragment, with no refresh or paging, and scrolls to
 * the message the user tapped.
 */
package com.bellelio.app.bookstore.ui.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.bean.MessageBean;
import com.bellelio.app.bookstore.ui.message.adapter.MessageDetailAdapter;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.utils.TitleBar;

import java.util.ArrayList;

public class SystemMessageActivity extends BaseActivity {
    @BindView(R.id.load_main_layout)
    XRecyclerView xRecyclerView;
    private MessageDetailAdapter messageAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are set up before the data, because initDatas needs messageAdapter.
        initViews();
        initDatas();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.common_activity;
    }


    @Override
    protected void initInjector() {

    }


    @Override
    protected void initViews() {
        TitleBar.setupTitle(this, "系统消息", R.mipmap.common_back_icon, false, true);
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        messageAdapter = new MessageDetailAdapter(mContext);
        xRecyclerView.setAdapter(messageAdapter);
    }


    @Override
    protected void initDatas() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ArrayList<MessageBean> messageBeans = (ArrayList<MessageBean>) bundle.getSerializable("messageList");
            // getInt gives 0 when the key is absent, so the list then starts at the top.
            int index = bundle.getInt("index");
            if (!CollectionUtils.isArrayListEmpty(messageBeans)) {
                messageAdapter.setData(messageBeans);
            }
            // Example: with 5 messages, index 3 scrolls to row 3, while index 7 leaves the list
            // unscrolled.
            if (!CollectionUtils.isArrayListEmpty(messageBeans) && index < messageBeans.size()) {
                xRecyclerView.scrollToPosition(index);
            }
            // Content is shown even when the list was empty or missing; a null extras bundle skips
            // all of this.
            showContent();
        }
    }
}
