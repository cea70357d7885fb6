/*
 * Lets the user write a text post, optionally attach a book, and hand both to PublishPresenter.
 * The book can come from the launching intent's "bookBean" extra or from SelectBookActivity, and
 * the hide button drops it. Each change sets selectedBook and reruns initViews, which switches
 * between the book card and the choose-book prompt. A successful publish shows a toast and closes
 * the screen.
 */
package com.bellelio.app.bookstore.ui.discover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.contract.PublishDynamicContract;
import com.bellelio.app.bookstore.presenter.PublishPresenter;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.bean.BookBean;
import com.bellelio.app.bookstore.global.AppInfo;
import com.bellelio.app.bookstore.utils.ImageCache;
import com.bellelio.app.bookstore.utils.AppUtils;

public class PublishDynamicActivity extends BaseActivity<PublishPresenter> implements PublishDynamicContract.PublishView {

    @BindView(R.id.dynamic_book_layout)
    View mBookLayout;
    @BindView(R.id.dynamic_book_poster)
    ImageView mBookPoster;
    @BindView(R.id.dynamic_book_title)
    TextView mBookTitle;
    @BindView(R.id.dynamic_book_author)
    TextView mBookAuthor;
    @BindView(R.id.dynamic_book_description)
    TextView mBookDescription;
    @BindView(R.id.publish_dynamic_edit)
    EditText mContentEdit;
    @BindView(R.id.publish_dynamic_choose_book_view)
    View mChooseBookView;
    @BindView(R.id.publish_dynamic_hide_book_info)
    ImageView mHideBookInfoBtn;

    /**
     * Null means no book is attached; publish is then called with null.
     */
    private BookBean selectedBook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras, the screen opens with no book chosen.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            selectedBook = (BookBean) bundle.getSerializable("bookBean");
        }
        // initDatas is not called here, because this screen loads nothing up front.
        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_publish_dynamic;
    }

    @Override
    protected void initViews() {
        // Both branches set all three visibilities, so initViews can safely rerun after each
        // change to selectedBook.
        if (selectedBook != null) {
            mBookLayout.setVisibility(View.VISIBLE);
            mHideBookInfoBtn.setVisibility(View.VISIBLE);

            setPosterSize(mBookPoster);
            ImageCache.displayRoundImage(mContext, selectedBook.cover, mBookPoster, R.mipmap.dynamic_book_default_icon);

            // The title falls back to name when empty, and the description falls back to
            // bookIntroduction. Both are parsed as HTML.
            mBookTitle.setText(Html.fromHtml(TextUtils.isEmpty(selectedBook.title) ? selectedBook.name : selectedBook.title));
            mBookAuthor.setText(selectedBook.author);
            mBookDescription.setText(Html.fromHtml(TextUtils.isEmpty(selectedBook.description) ? selectedBook.bookIntroduction : selectedBook.description));
            mChooseBookView.setVisibility(View.GONE);
        } else {
            mBookLayout.setVisibility(View.GONE);
            mHideBookInfoBtn.setVisibility(View.GONE);
            mChooseBookView.setVisibility(View.VISIBLE);
        }
    }

    private void setPosterSize(ImageView view) {
        // Width is a third of the screen width after subtracting 100dp, and height is four thirds
        // of that width. For example, on a 1080px screen where 100dp is 300px, w = 780 / 3 = 260
        // and h = 1040 / 3 = 346. The cast requires the poster's parent to be a RelativeLayout.
        int w = (AppInfo.screenWidth - AppUtils.dipToPxInt(mContext, 100)) / 3;
        int h = 4 * w / 3;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        view.setLayoutParams(layoutParams);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initInjector() {
        mPresenter = new PublishPresenter(mContext);
    }

    @Override
    public void onPublishSuccess() {
        showToast("发布成功");
        finish();
    }

    @Override
    public void showError(String errMsg) {
        showToast(errMsg);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    /**
     * dynamic_book_layout is routed here but has no case in the switch, so tapping the book card
     * does nothing.
     */
    @OnClick({R.id.publish_dynamic_cancel_btn, R.id.publish_dynamic_publish_btn,
            R.id.publish_dynamic_choose_book_btn, R.id.publish_dynamic_hide_book_info,
            R.id.dynamic_book_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.publish_dynamic_cancel_btn:
                finish();
                break;
            case R.id.publish_dynamic_choose_book_btn:
                Intent intent = new Intent(mContext, SelectBookActivity.class);
                // Request code 1000 must match the check in onActivityResult, or the chosen book
                // is ignored.
                startActivityForResult(intent, 1000);
                break;
            case R.id.publish_dynamic_hide_book_info:
                selectedBook = null;
                initViews();
                break;
            case R.id.publish_dynamic_publish_btn:
                // The text is trimmed first, so input made only of spaces counts as empty and is
                // rejected with a toast.
                String content = mContentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入您的想法");
                } else {
                    mPresenter.publish(selectedBook, content);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1000 returning RESULT_OK replaces the book. A cancelled pick keeps the
        // current selection. SelectBookActivity returns the book under the same "bookBean" key.
        if ((1000 == requestCode) && (Activity.RESULT_OK == resultCode)) {
            selectedBook = (BookBean) data.getExtras().getSerializable("bookBean");
            initViews();
        }
    }
}
