/*
 * Shows one book and lets the user shelve it, favourite it, read it and share it. initInjector
 * builds the presenter for the "bookId" extra, and initDatas asks it for the detail and for the
 * shelf/favourite state. The presenter answers through showBookDetail and showBookState, and each
 * action first goes out as a request. Only onAddSuccess or onRemoveSuccess then change the flags,
 * ids and labels. Every action is ignored until showBookDetail has stored a book, because the
 * requests are built from its fields.
 */
package com.bellelio.app.bookstore.ui.book;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.bean.BookBean;
import com.bellelio.app.bookstore.bean.BookInfoBean;
import com.bellelio.app.bookstore.contract.bookdetail.BookDetailView;
import com.bellelio.app.bookstore.global.AppPaths;
import com.bellelio.app.bookstore.http.event.BusEvent;
import com.bellelio.app.bookstore.http.event.RxBus;
import com.bellelio.app.bookstore.pdf.PdfActivity;
import com.bellelio.app.bookstore.presenter.BookDetailPresenter;
import com.bellelio.app.bookstore.ui.book.view.ShareCircleDialog;
import com.bellelio.app.bookstore.ui.discover.PublishDynamicActivity;
import com.bellelio.app.bookstore.utils.AppUtils;
import com.bellelio.app.bookstore.utils.DownloadUtils;
import com.bellelio.app.bookstore.utils.ImageCache;
import com.bellelio.app.bookstore.utils.TitleBar;
import com.bellelio.app.bookstore.utils.UserUtils;
import com.koolearn.android.kooreader.KooReader;
import com.koolearn.android.kooreader.libraryService.BookCollectionShadow;
import com.koolearn.kooreader.book.Book;

import java.io.File;
import java.util.HashMap;

/**
 * 图书详情: the book, its shelf and favourite state, read now and share. The book is looked up
 * by the "bookId" extra; "columnName", when given, is the tag sent with the reading report.
 */
public class BookDetailActivity extends BaseActivity<BookDetailPresenter> implements BookDetailView {
    @BindView(R.id.book_detail_poster_image)
    ImageView mBookPoster;
    @BindView(R.id.book_detail_title)
    TextView mBookTitle;
    @BindView(R.id.book_detail_press_text)
    TextView mPress;
    @BindView(R.id.book_detail_author_text)
    TextView mBookAuthor;
    @BindView(R.id.book_detail_read_count_text)
    TextView mBookReadCount;
    @BindView(R.id.book_detail_description_text)
    TextView mBookDescription;
    @BindView(R.id.book_detail_author_description_text)
    TextView mAuthorDescription;
    @BindView(R.id.book_detail_press_info_text)
    TextView mPressInfo;
    @BindView(R.id.book_detail_add_shelf_btn)
    TextView mBookShelfState;

    /**
     * Bound to the reader's library service only when an epub or txt is opened, and unbound in
     * onDestroy.
     */
    private final BookCollectionShadow bookCollection = new BookCollectionShadow();
    private String bookId;
    private String columnName;
    private BookBean book;
    /**
     * Shelf state as given by the last state load or add/remove result; shelfId 0 means no id is
     * known.
     */
    private boolean inShelf;
    private int shelfId;
    /**
     * Favourite state, kept in the same way as the shelf pair above.
     */
    private boolean collected;
    private int collectionId;
    /**
     * Stays "0" unless the state load gives a non-empty count; it is shown and sent as "playback"
     * when favouriting.
     */
    private String readCount = "0";
    private ShareCircleDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initDatas();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_book_detail;
    }

    @Override
    protected void initInjector() {
        // Runs inside super.onCreate, so the extras are read here for the presenter.
        bookId = getIntent().getStringExtra("bookId");
        columnName = getIntent().getStringExtra("columnName");
        mPresenter = new BookDetailPresenter(mContext, bookId);
    }

    @Override
    protected void initViews() {
        setupTitleBar();
    }

    @Override
    protected void initDatas() {
        mPresenter.loadBookDetail();
        mPresenter.loadShelfState();
    }

    /**
     * Redrawn after every change of the collected state.
     */
    private void setupTitleBar() {
        // The first listener toggles the favourite and the second opens sharing; the icon is drawn
        // from the current collected flag.
        TitleBar.setupCollectTitle(this, "图书详情", collected, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (book == null) {
                    return;
                }
                // Removal needs both the flag and an id. Collected with collectionId 0 falls
                // through to a new add request.
                if (collected && collectionId != 0) {
                    mPresenter.removeCollect(String.valueOf(collectionId));
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("userid", ReaderApplication.getInstance().user.id);
                    params.put("columntype", "1");
                    params.put("cover", book.cover);
                    params.put("name", book.name);
                    params.put("fileid", bookId);
                    params.put("describe", AppUtils.nullToEmpty(book.description));
                    params.put("playback", readCount);
                    params.put("type", "0");
                    params.put("edition", UserUtils.getAccId(mContext));
                    mPresenter.addCollect(params);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (book != null) {
                    showShareDialog();
                }
            }
        });
    }

    /**
     * The circle choice opens the compose screen with this book; the other choices ask for the
     * book's share address.
     */
    private void showShareDialog() {
        // Kept in a field so the listener can dismiss the dialog it belongs to.
        shareDialog = new ShareCircleDialog(mContext, new ShareCircleDialog.OnShareListener() {
            @Override
            public void onShare(int platform) {
                shareDialog.dismiss();
                if (platform == 6) {
                    Intent intent = new Intent(mContext, PublishDynamicActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bookBean", book);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("userid", ReaderApplication.getInstance().user.id);
                    params.put("fileid", bookId);
                    params.put("title", book.name);
                    // The address comes back through showShareUrl.
                    mPresenter.getShareUrl(params);
                }
            }
        });
        shareDialog.showFromBottom();
    }

    @OnClick({R.id.book_detail_add_shelf_btn, R.id.book_detail_read_now_btn})
    public void onClick(View v) {
        if (book == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.book_detail_add_shelf_btn:
                // For example, inShelf true with shelfId 0 sends an add request rather than a
                // removal.
                if (inShelf && shelfId != 0) {
                    mPresenter.removeFromShelf(String.valueOf(shelfId));
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("userid", ReaderApplication.getInstance().user.id);
                    params.put("edition", UserUtils.getAccId(mContext));
                    params.put("fileid", bookId);
                    params.put("title", book.name);
                    params.put("cover", book.cover);
                    params.put("author", book.author);
                    params.put("describ", AppUtils.nullToEmpty(book.description));
                    mPresenter.addToShelf(params);
                }
                break;
            case R.id.book_detail_read_now_btn:
                readBook();
                break;
        }
    }

    /**
     * Opens the downloaded file, or downloads it first: epub and txt in the e-book reader, pdf in
     * PdfActivity.
     */
    private void readBook() {
        final String url = book.url;
        if (TextUtils.isEmpty(url)) {
            showToast("当前资源无效,无法打开");
            return;
        }
        // Suffixes are matched exactly, so any URL not ending in ".epub" or ".pdf" (case included)
        // is treated as ".txt". For example, bookId "42" and a URL ending ".epub" give
        // epubDir/42.epub.
        final String ext = url.endsWith(".epub") ? ".epub" : url.endsWith(".pdf") ? ".pdf" : ".txt";
        String bookDir = ".epub".equals(ext) ? AppPaths.epubDir : ".pdf".equals(ext) ? AppPaths.pdfDir : AppPaths.bookDir;
        String fileName = bookId + ext;
        // Sent before the file check, so a tap is reported even when the download later fails.
        mPresenter.reportBookRead(book.name, bookId, columnName, AppUtils.nullToEmpty(book.description), book.cover, book.author);
        File file = new File(bookDir, fileName);
        // A file already saved under the same name is opened as it is and is not downloaded again.
        if (file.exists()) {
            openFile(file.getAbsolutePath(), ext);
        } else {
            DownloadUtils.downloadFile(mContext, url, bookDir, fileName, new DownloadUtils.DownloadCallback() {
                @Override
                public void onSuccess(String filePath) {
                    openFile(filePath, ext);
                }

                @Override
                public void onError(String errorMessage) {
                    showToast(errorMessage);
                }
            });
        }
    }

    private void openFile(final String path, String ext) {
        // PDFs go straight to PdfActivity without the library service.
        if (".pdf".equals(ext)) {
            PdfActivity.start(mContext, book.name, path);
            return;
        }
        // The dialog stays up until the service binding runs the callback below.
        showProgressDialog();
        bookCollection.bindToService(this, new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                // The file is looked up in the library service by path; a null result only shows a
                // toast.
                Book kooBook = bookCollection.getBookByFile(path);
                if (kooBook != null) {
                    KooReader.openBookActivity(BookDetailActivity.this, kooBook, book.cover, "", null);
                    overridePendingTransition(R.anim.tran_fade_in, R.anim.tran_fade_out);
                } else {
                    Toast.makeText(mContext, "打开失败,请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void showBookDetail(BookBean bookBean) {
        if (bookBean == null) {
            return;
        }
        // A null answer leaves any earlier book in place.
        book = bookBean;
        ImageCache.displayRoundImage(mContext, book.cover, mBookPoster, R.mipmap.default_book_icon);
        // The name may hold HTML markup, so it is rendered rather than shown as raw text.
        mBookTitle.setText(TextUtils.isEmpty(book.name) ? "" : Html.fromHtml(book.name));
        mBookAuthor.setText(book.author);
        mPress.setText(book.publishingOrgName);
        mBookDescription.setText(book.description);
        mAuthorDescription.setText(book.authorIntroduction);
        // An empty ISBN leaves the bare "ISBN：" label.
        mPressInfo.setText("ISBN：" + (TextUtils.isEmpty(book.isbn) ? "" : book.isbn));
    }

    @Override
    public void showBookState(BookInfoBean bookInfo) {
        if (bookInfo == null) {
            return;
        }
        // An absent, empty or "0" value means not collected / not on the shelf.
        collected = !TextUtils.isEmpty(bookInfo.whetherCollection) && !"0".equals(bookInfo.whetherCollection);
        collectionId = bookInfo.collectionId;
        inShelf = !TextUtils.isEmpty(bookInfo.whetherBookShel) && !"0".equals(bookInfo.whetherBookShel);
        shelfId = bookInfo.bookShelfId;
        // An empty count keeps the previous value, so the label never shows an empty number.
        if (!TextUtils.isEmpty(bookInfo.readreCount)) {
            readCount = bookInfo.readreCount;
        }
        mBookReadCount.setText(readCount + "人阅读");
        mBookShelfState.setText(inShelf ? "移出书架" : "加入书架");
        // Redrawn because the collected flag may have changed.
        setupTitleBar();
    }

    @Override
    public void onAddSuccess(int code, Integer id) {
        // Code 1 is taken as a shelf add and any other code as a favourite. A null id is stored as
        // 0, so the next tap sends another add rather than a removal.
        if (code == 1) {
            showToast("加入书架成功");
            inShelf = true;
            shelfId = id == null ? 0 : id;
            mBookShelfState.setText("移出书架");
            // Shelf changes and favourite changes post different event codes on the bus.
            RxBus.getInstance().post(new BusEvent(10003, null));
        } else {
            showToast("收藏成功");
            collected = true;
            collectionId = id == null ? 0 : id;
            setupTitleBar();
            RxBus.getInstance().post(new BusEvent(10010, null));
        }
    }

    @Override
    public void onRemoveSuccess(int code) {
        // Code 3 is taken as a shelf removal and any other code as a favourite removal; the
        // matching id is cleared to 0.
        if (code == 3) {
            showToast("移除书架成功");
            inShelf = false;
            shelfId = 0;
            mBookShelfState.setText("加入书架");
            RxBus.getInstance().post(new BusEvent(10003, null));
        } else {
            showToast("移除收藏成功");
            collected = false;
            collectionId = 0;
            setupTitleBar();
            RxBus.getInstance().post(new BusEvent(10010, null));
        }
    }

    @Override
    public void showShareUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Text is the book name in 《》 followed by the address, e.g. 《Name》 then the URL.
        intent.putExtra(Intent.EXTRA_TEXT, "《" + book.name + "》" + url);
        startActivity(Intent.createChooser(intent, "分享"));
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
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
    public void showContent() {
    }

    @Override
    public void showError() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in openFile.
        bookCollection.unbind();
    }
}
