/*
 * Lists messages of one type, paged by MessagePresenter. The first load and a pull refresh ask
 * with isLoadMore false, and scrolling to the end asks with true. showMessages then either
 * replaces or extends the shared messages list before handing it to the adapter. A row tap opens
 * SystemMessageActivity with the whole list and the tapped index when the type is "1", and
 * otherwise opens ArticleDetailActivity with that message's title and content.
 */
package com.bellelio.app.bookstore.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.contract.MessageContract;
import com.bellelio.app.bookstore.base.BaseFragment;
import com.bellelio.app.bookstore.bean.MessageBean;
import com.bellelio.app.bookstore.presenter.MessagePresenter;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.home.ArticleDetailActivity;
import com.bellelio.app.bookstore.ui.message.adapter.MessageListAdapter;
import com.bellelio.app.bookstore.utils.CollectionUtils;

import java.util.ArrayList;

public class MessageFragment extends BaseFragment<MessagePresenter> implements MessageContract.MessageView {
    @BindView(R.id.load_main_layout)
    XRecyclerView xRecyclerView;
    /**
     * Read from the arguments in initInjector; it is "2" when the key is missing and null when
     * there are no arguments.
     */
    private String messageType;
    /**
     * The list the adapter shows and the click handler reads; a refresh clears it and each page is
     * appended.
     */
    private ArrayList<MessageBean> messages = new ArrayList<>();
    private MessageListAdapter messageAdapter;


    public static MessageFragment newInstance(String type) {
        MessageFragment fragment = new MessageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("message_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.common_fragment;
    }


    @Override
    protected void initInjector() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            messageType = bundle.getString("message_type", "2");
        }
        // The presenter is given the same type that the adapter gets in initViews.
        mPresenter = new MessagePresenter(messageType);

    }


    @Override
    protected void initViews() {
        xRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadMessages(false);
            }


            @Override
            public void onLoadMore() {
                mPresenter.loadMessages(true);
            }
        });

        messageAdapter = new MessageListAdapter(mContext, messageType);
        xRecyclerView.setAdapter(messageAdapter);
        messageAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // Skips taps whose position falls outside messages; for example, position 5 with 5
                // messages.
                if (!CollectionUtils.isArrayListEmpty(messages) && messages.size() > position) {
                    if ("1".equals(messageType)) {
                        Bundle bundle = new Bundle();
                        // The whole list is passed so the detail screen can show every message and
                        // scroll to index.
                        bundle.putSerializable("messageList", messages);
                        bundle.putInt("index", position);
                        Intent intent = new Intent(mContext, SystemMessageActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                        intent.putExtra("title", messages.get(position).title);
                        intent.putExtra("content", messages.get(position).content);
                        intent.putExtra("showCollection", false);
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }


    @Override
    protected void loadData() {
        super.loadData();
        // The first load is a refresh, so it starts from an empty list.
        mPresenter.loadMessages(false);
    }


    @Override
    public void showError(String msg) {
        showToast(msg);
    }


    @Override
    public void showMessages(ArrayList<MessageBean> data, boolean isLoadMore) {
        // Ends the refresh or load-more indicator whatever the result.
        xRecyclerView.refreshComplete();
        // Example: a refresh with 10 items leaves 10, and a following load more with 10 more
        // leaves 20.
        if (!isLoadMore) {
            messages.clear();
        }

        if (!CollectionUtils.isArrayListEmpty(data)) {
            messages.addAll(data);
        } else {
            // An empty page means no more data when loading more, and the empty state when
            // refreshing, after the list has already been cleared.
            if (isLoadMore) {
                xRecyclerView.noMoreLoading();
            } else {
                showNone();
            }
        }
        // The same list object is handed over each time, including the empty case.
        messageAdapter.setData(messages);
    }
}
