/*
 * Shows one circle post with its author, text, optional linked book and like and comment counts in
 * a header, with a paged list of its comments below. onCreate reads the post id from the intent,
 * builds the header and list, then asks BookCirclePresenter for the post and the first page of
 * comments. The presenter answers through showCircleMessage, showComments, showThumbResult and
 * showCommentSuccess. Once the post arrives it is kept in circleMessage, which the click handler
 * and the result callbacks share; likes and comments then update its count strings locally instead
 * of reloading the post.
 */
package com.bellelio.app.bookstore.ui.discover;

import com.bellelio.app.bookstore.http.service.ApiClient;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.contract.DynamicContract;
import com.bellelio.app.bookstore.presenter.BookCirclePresenter;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.bean.CircleMessageBean;
import com.bellelio.app.bookstore.bean.CommentBean;
import com.bellelio.app.bookstore.ui.book.BookDetailActivity;
import com.bellelio.app.bookstore.ui.discover.adapter.CommentAdapter;
import com.bellelio.app.bookstore.utils.PerfectClickListener;
import com.bellelio.app.bookstore.utils.TitleBar;
import com.bellelio.app.bookstore.utils.ImageCache;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.utils.AppUtils;
import com.bellelio.app.bookstore.widget.BottomReplyDialog;

import java.util.ArrayList;

public class DynamicActivity extends BaseActivity<BookCirclePresenter> implements DynamicContract.ICircleView, View.OnClickListener {
    /**
     * The recycler view is bound from the activity layout, but the header views below are looked
     * up by hand from the header that initViews inflates.
     */
    @BindView(R.id.load_main_layout)
    XRecyclerView xRecyclerView;
    private ImageView portrait;
    private TextView username;
    private TextView content;
    /**
     * 书籍布局
     */
    private View bookLayout;
    /**
     * 书籍海报图
     */
    private ImageView bookPoster;
    /**
     * 书名
     */
    private TextView bookTitle;
    /**
     * 作者
     */
    private TextView bookAuthor;
    /**
     * 书籍简介
     */
    private TextView bookDescription;
    /**
     * 赞图标
     */
    private ImageView thumbIcon;
    /**
     * 赞的数量
     */
    private TextView thumbCount;
    /**
     * 评论的数量
     */
    private TextView commentCount;
    /**
     * 发布时间
     */
    private TextView publishTime;
    /**
     * 动态详情
     */
    private CircleMessageBean circleMessage;
    /**
     * 评论的数据
     */
    private ArrayList<CommentBean> comments = new ArrayList<>();

    private CommentAdapter adapter;

    /**
     * Read from the "circleId" intent extra, so it stays null if that extra is absent. It is
     * passed unchanged to every detail, comment-page and like request.
     */
    private String circleId;

    /**
     * 是否已经点赞
     * 1：已经点赞，2：没有点赞
     */
    private String isThumbState;

    /**
     * Kept so showCommentSuccess can dismiss it. Each call to showCommentDialog replaces it with a
     * new dialog.
     */
    private BottomReplyDialog commentDialog;

    /**
     * 显示评论dialog
     *
     * @param circleId 动态Id
     */
    private void showCommentDialog(String circleId) {
        // A new dialog is built on each tap. An empty reply only shows a toast, and a non-empty
        // one is sent with the id passed in. This class closes the dialog only in
        // showCommentSuccess.
        commentDialog = new BottomReplyDialog(mContext, new BottomReplyDialog.ReplyListener() {
            @Override
            public void onReply(String comment) {
                if (TextUtils.isEmpty(comment)) {
                    showToast("评价内容不能为空");
                } else {
                    mPresenter.postComment(circleId, comment);
                }
            }
        });

        commentDialog.setCanceledOnTouchOutside(true);
        commentDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AppUtils.hideKeyboard(DynamicActivity.this);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id must be read before initViews and initDatas, because the load-more listener and
        // the first requests both use it.
        if (getIntent() != null) {
            circleId = getIntent().getStringExtra("circleId");
        }
        // Views and the adapter are built before any request goes out, so the presenter's
        // callbacks find the header fields and adapter already set.
        initViews();
        initDatas();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.common_activity;
    }

    @Override
    protected void initViews() {
        TitleBar.setupTitle(this, "", 0, false, true);
        // The header is inflated with no parent and then added as an XRecyclerView header, so it
        // scrolls together with the comments.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_dynamic_header, null);
        portrait = headerView.findViewById(R.id.dynamic_portrait);
        username = headerView.findViewById(R.id.dynamic_username);
        content = headerView.findViewById(R.id.dynamic_content);
        bookLayout = headerView.findViewById(R.id.dynamic_book_layout);
        bookPoster = headerView.findViewById(R.id.dynamic_book_poster);
        bookTitle = headerView.findViewById(R.id.dynamic_book_title);
        bookAuthor = headerView.findViewById(R.id.dynamic_book_author);
        bookDescription = headerView.findViewById(R.id.dynamic_book_description);
        thumbIcon = headerView.findViewById(R.id.dynamic_thumb_icon);
        thumbCount = headerView.findViewById(R.id.dynamic_thumb_count);
        commentCount = headerView.findViewById(R.id.dynamic_comment_count);
        publishTime = headerView.findViewById(R.id.dynamic_publish_time);
        ImageView commentIcon = headerView.findViewById(R.id.dynamic_comment_icon);

        // The book card's click goes through PerfectClickListener's onValidClick before reaching
        // the shared switch in onClick. The like and comment icons reach onClick directly.
        bookLayout.setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onValidClick(View v) {
                DynamicActivity.this.onClick(v);
            }
        });
        thumbIcon.setOnClickListener(this);
        commentIcon.setOnClickListener(this);

        xRecyclerView.addHeaderView(headerView);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        xRecyclerView.setLoadingMoreEnabled(true);
        // Only load-more is enabled, so onRefresh below is left empty.
        xRecyclerView.setPullRefreshEnabled(false);

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Passing true makes showComments append the next page instead of replacing the
                // list.
                mPresenter.loadComments(circleId, true);
            }
        });

        adapter = new CommentAdapter(mContext);
        xRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initDatas() {
        // The post and the first comment page are requested separately. Passing false makes
        // showComments clear the list before filling it.
        mPresenter.loadCircleDetail(circleId);
        mPresenter.loadComments(circleId, false);
    }

    @Override
    protected void initInjector() {
        mPresenter = new BookCirclePresenter();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showCircleMessage(CircleMessageBean circleMessageBean) {
        // A null result leaves the header as it was and circleMessage unset, so every tap handled
        // in onClick keeps doing nothing.
        xRecyclerView.refreshComplete();
        if (circleMessageBean != null) {
            circleMessage = circleMessageBean;

            username.setText(circleMessageBean.username);
            ImageCache.displayImagePlain(mContext, ApiClient.serverUrl("http://bookstore.example:8082/file/") + circleMessageBean.portrait, portrait, R.mipmap.dynamic_portrait_icon);
            content.setText(circleMessageBean.content);
            // The book card is hidden only when both fileId and bookName are empty. A post with a
            // bookName but no fileId still shows the card.
            if (TextUtils.isEmpty(circleMessageBean.fileId) && TextUtils.isEmpty(circleMessageBean.bookName)) {
                bookLayout.setVisibility(View.GONE);
            } else {
                bookLayout.setVisibility(View.VISIBLE);
                ImageCache.displayRoundImage(mContext, circleMessageBean.cover, bookPoster, R.mipmap.dynamic_book_default_icon);
                bookTitle.setText(circleMessageBean.bookName);
                bookAuthor.setText(circleMessageBean.author);
                bookDescription.setText(circleMessageBean.description);
            }
            // Only the string "1" counts as liked. Any other value, including null, shows the
            // normal icon and makes the next tap send a like.
            isThumbState = circleMessageBean.isThumb;
            if ("1".equals(isThumbState)) {
                thumbIcon.setImageResource(R.mipmap.dynamic_thumb_already_icon);
            } else {
                thumbIcon.setImageResource(R.mipmap.dynamic_thumb_normal_icon);
            }

            // The counts are strings from the bean and are shown exactly as received.
            thumbCount.setText(circleMessageBean.thumbCount);
            commentCount.setText(circleMessageBean.commentCount);
            publishTime.setText("发表于：" + circleMessageBean.time);
        }
    }

    @Override
    public void showComments(ArrayList<CommentBean> list, boolean isLoadMore) {
        // On a first load (isLoadMore false) the list is cleared, so an empty first page leaves no
        // comments. On a load-more, an empty or null page stops further loading: with 10 comments
        // shown, an empty next page calls noMoreLoading and the 10 stay.
        xRecyclerView.refreshComplete();
        if (!isLoadMore) {
            comments.clear();
        }

        if (!CollectionUtils.isArrayListEmpty(list)) {
            comments.addAll(list);
        } else if (isLoadMore) {
            xRecyclerView.noMoreLoading();
        }

        // The same comments list instance is handed to the adapter on every update.
        adapter.setData(comments);
    }

    @Override
    public void showThumbResult(String result) {
        // A result of "1" means the post is now liked, and any other result is treated as unliked.
        // The count is changed locally: "5" becomes "6" on a like. If thumbCount is not a number,
        // the parse fails, the catch logs it, and the shown text stays the same.
        if ("1".equals(result)) {
            showToast("点赞成功");
            isThumbState = "1";
            thumbIcon.setImageResource(R.mipmap.dynamic_thumb_already_icon);

            try {
                // circleMessage is set here, because onClick sends a like only after the post has
                // loaded.
                int count = Integer.parseInt(circleMessage.thumbCount);
                circleMessage.thumbCount = String.valueOf(count + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            thumbCount.setText(circleMessage.thumbCount);
        } else {
            isThumbState = "2";
            thumbIcon.setImageResource(R.mipmap.dynamic_thumb_normal_icon);
            showToast("取消点赞成功");

            try {
                int count = Integer.parseInt(circleMessage.thumbCount);
                // Clamped at zero, so unliking at "0" keeps "0" instead of showing "-1".
                count = count - 1 < 0 ? 0 : count - 1;
                circleMessage.thumbCount = String.valueOf(count);
            } catch (Exception e) {
                e.printStackTrace();
            }
            thumbCount.setText(circleMessage.thumbCount);
        }
    }

    @Override
    public void showCommentSuccess() {
        // A non-numeric commentCount resets to 0 instead of keeping its old text. For example,
        // "12" becomes "13", but "" becomes "0".
        int count;
        try {
            count = Integer.parseInt(circleMessage.commentCount) + 1;
        } catch (Exception e) {
            e.printStackTrace();
            count = 0;
        }

        circleMessage.commentCount = String.valueOf(count);
        commentCount.setText(circleMessage.commentCount);

        // After closing the dialog, the first comment page is reloaded with isLoadMore false. This
        // replaces the whole list so the new comment can appear.
        commentDialog.dismiss();
        showToast("评论成功");

        mPresenter.loadComments(circleId, false);
    }

    @Override
    public void showError(String errMsg) {
        showToast(errMsg);
    }

    /**
     * The no-argument view-state callbacks leave the screen unchanged. Only showError(String)
     * gives the user feedback.
     */
    @Override
    public void showContent() {
    }

    @Override
    public void showError() {
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        // Every tap first needs circleMessage, which means the post detail has arrived. The book
        // card opens BookDetailActivity with the post's fileId as "bookId". The comment dialog is
        // keyed by the loaded post's own id.
        switch (v.getId()) {
            case R.id.dynamic_book_layout:
                if (circleMessage != null) {
                    Intent intent = new Intent(mContext, BookDetailActivity.class);
                    intent.putExtra("bookId", circleMessage.fileId);
                    startActivity(intent);
                }
                break;
            case R.id.dynamic_comment_icon:
                if (circleMessage != null) {
                    showCommentDialog(circleMessage.id);
                }
                break;
            case R.id.dynamic_thumb_icon:
                // Sends the opposite of the current state. "1" sends "2". Anything else sends "1".
                // Like the other taps, it waits for the detail, whose count the result updates.
                if (circleMessage == null) {
                    break;
                }
                if ("1".equals(isThumbState)) {
                    mPresenter.toggleLike(circleId, "2");
                } else {
                    mPresenter.toggleLike(circleId, "1");
                }
                break;
        }
    }
}
