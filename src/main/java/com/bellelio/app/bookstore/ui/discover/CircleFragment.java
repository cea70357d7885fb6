/*
 * Shows the book-circle feed in a pull-to-refresh, load-more list and handles the actions on each
 * post. Loading goes through the presenter, which answers with showCircles, appending on load-more
 * and replacing on refresh. Like and comment taps first store the post in selectedMessage and then
 * call the presenter; its callbacks onThumbUpdated and onCommentSuccess change that stored post's
 * counts in place and redraw the list, so they rely on the tap having happened first. Book and
 * detail taps open other activities with the book or circle id.
 */
package com.bellelio.app.bookstore.ui.discover;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.contract.CircleContract;
import com.bellelio.app.bookstore.presenter.CircleMessagePresenter;
import com.bellelio.app.bookstore.base.BaseFragment;
import com.bellelio.app.bookstore.bean.CircleMessageBean;
import com.bellelio.app.bookstore.ui.book.BookDetailActivity;
import com.bellelio.app.bookstore.ui.discover.adapter.DiscoverAdapter;
import com.bellelio.app.bookstore.utils.AppUtils;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.widget.BottomReplyDialog;

import java.util.ArrayList;

/*
 * 书友圈fragment
 */
public class CircleFragment extends BaseFragment<CircleMessagePresenter> implements CircleContract.CircleMessageView {

    @BindView(R.id.load_main_layout)
    XRecyclerView xRecyclerView;

    private DiscoverAdapter adapter;
    private BottomReplyDialog commentDialog;

    private ArrayList<CircleMessageBean> circleList = new ArrayList<>();

    private int selectedPosition;  //当前正在操作的位置
    /**
     * Set on each like or comment tap and changed in place by onThumbUpdated and onCommentSuccess.
     */
    private CircleMessageBean selectedMessage;  //当前正在操作的动态

    @Override
    protected int getLayoutResId() {
        return R.layout.common_fragment;
    }

    @Override
    protected void initInjector() {
        mPresenter = new CircleMessagePresenter(mContext);
    }

    @Override
    protected void initViews() {
        xRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new DiscoverAdapter(mContext, new DiscoverAdapter.DiscoverActionListener() {
            @Override
            public void onBookClick(String bookId) {
                Intent intent = new Intent(mContext, BookDetailActivity.class);
                intent.putExtra("bookId", bookId);
                startActivity(intent);
            }

            @Override
            public void onDetailClick(CircleMessageBean message) {
                Intent intent = new Intent(mContext, DynamicActivity.class);
                intent.putExtra("circleId", message.id);
                startActivity(intent);
            }

            @Override
            public void onThumbClick(CircleMessageBean message, int position) {
                if (message != null) {
                    selectedPosition = position;
                    selectedMessage = message;
                    // isThumb "1" means the post is already liked, so the request sends "2" to
                    // unlike; any other value sends "1" to like.
                    if ("1".equals(message.isThumb))
                        mPresenter.likeMessage(message.id, "2");
                    else
                        mPresenter.likeMessage(message.id, "1");
                }
            }

            @Override
            public void onCommentClick(CircleMessageBean message, int position) {
                selectedMessage = message;
                selectedPosition = position;
                showCommentDialog(message.id);
            }
        });
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // false asks for the first page and replaces the list; onLoadMore passes true to
                // append the next page.
                mPresenter.loadCircleMessages(false);
            }

            @Override
            public void onLoadMore() {
                mPresenter.loadCircleMessages(true);
            }
        });
        xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Glide image requests are paused while the list scrolls or flings and resumed
                // once it is idle; getContext is checked because the listener can fire after the
                // fragment has lost its context.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        if (getContext() != null)
                            Glide.with(getContext()).resumeRequests();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        if (getContext() != null)
                            Glide.with(getContext()).pauseRequests();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        //可以取消局部刷新动画
        RecyclerView.ItemAnimator animator = xRecyclerView.getItemAnimator();
        // Only SimpleItemAnimator exposes the change-animation switch, hence the type check.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    private void showCommentDialog(final String circleId) {
        // A new dialog is built for each comment tap and kept in commentDialog so onCommentSuccess
        // can close it; empty text shows a toast and leaves the dialog open.
        commentDialog = new BottomReplyDialog(mContext, new BottomReplyDialog.ReplyListener() {
            @Override
            public void onReply(String content) {
                if (TextUtils.isEmpty(content))
                    showToast("评价内容不能为空");
                else
                    mPresenter.commentMessage(circleId, content);
            }
        });
        commentDialog.setCanceledOnTouchOutside(true);
        commentDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AppUtils.hideKeyboard(getActivity());
            }
        });
        commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        commentDialog.showBottomAnimated();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Initial load requests the first page, replacing rather than appending.
        mPresenter.loadCircleMessages(false);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        mPresenter.loadCircleMessages(false);
    }

    @Override
    public void showCircles(ArrayList<CircleMessageBean> list, boolean isLoadMore) {
        //增加停止刷新的状态
        xRecyclerView.refreshComplete();
        // A refresh clears the old posts before adding; an empty page on load-more marks the end
        // of the feed, and an empty first page shows a toast. setData runs in every case, so an
        // empty refresh also empties the screen.
        if (!isLoadMore)
            circleList.clear();
        if (!CollectionUtils.isArrayListEmpty(list))
            circleList.addAll(list);
        else if (isLoadMore)
            xRecyclerView.noMoreLoading();
        else
            showToast("暂无数据");
        adapter.setData(circleList);
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void onThumbUpdated(String isThumb) {
        int count;
        // "1" means the post is now liked and the count goes up by one; otherwise it goes down by
        // one, floored at 0. For thumbCount "5" a like gives "6" and an unlike "4"; an unparsable
        // count ends as "0" either way.
        if ("1".equals(isThumb)) {
            selectedMessage.isThumb = "1";
            try {
                count = Integer.parseInt(selectedMessage.thumbCount) + 1;
            } catch (Exception e) {
                count = 0;
                e.printStackTrace();
            }
            selectedMessage.thumbCount = String.valueOf(count);
        } else {
            selectedMessage.isThumb = "2";
            try {
                count = Integer.parseInt(selectedMessage.thumbCount);
            } catch (Exception e) {
                count = 0;
                e.printStackTrace();
            }
            count -= 1;
            if (count < 0) count = 0;
            selectedMessage.thumbCount = String.valueOf(count);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCommentSuccess() {
        int count;
        // A commentCount of "3" becomes "4"; an unparsable one is reset to "0".
        try {
            count = Integer.parseInt(selectedMessage.commentCount) + 1;
        } catch (Exception e) {
            count = 0;
            e.printStackTrace();
        }
        selectedMessage.commentCount = String.valueOf(count);
        adapter.notifyDataSetChanged();
        commentDialog.dismiss();

        showToast("评论成功");
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }
}
