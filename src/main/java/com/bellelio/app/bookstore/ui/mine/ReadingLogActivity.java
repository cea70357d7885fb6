/*
 * Shows the user's reading history as a paged, pull-to-refresh list and reopens an entry when it
 * is tapped. The presenter fetches a page on first load, on refresh and on load-more, and hands
 * each page back through showLogList. showLogList either replaces or extends the one logList that
 * the adapter displays. A tap is routed by the entry's columnType to a book detail, an article
 * detail or a web view screen. Types "4" and "5" go to a PDF reader, and the PDF is downloaded
 * into AppPaths.pdfDir first when no local copy exists there.
 */
package com.bellelio.app.bookstore.ui.mine;

import com.bellelio.app.bookstore.http.service.ApiClient;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.contract.ReadingLogContract;
import com.bellelio.app.bookstore.presenter.ReadRecordPresenter;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.bean.LogBean;
import com.bellelio.app.bookstore.global.AppPaths;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.book.BookDetailActivity;
import com.bellelio.app.bookstore.ui.home.ArticleDetailActivity;
import com.bellelio.app.bookstore.ui.mine.adapter.ReadingLogAdapter;
import com.bellelio.app.bookstore.ui.periodical.PeriodicalUrlActivity;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.utils.DownloadUtils;
import com.bellelio.app.bookstore.utils.TitleBar;
import com.bellelio.app.bookstore.widget.webview.WebViewActivity;

import java.io.File;
import java.util.ArrayList;

public class ReadingLogActivity extends BaseActivity<ReadRecordPresenter> implements ReadingLogContract.ReadRecordView {

    @BindView(R.id.load_main_layout)
    XRecyclerView xRecyclerView;
    private ReadingLogAdapter logAdapter;
    /**
     * The single list handed to the adapter; showLogList changes it in place and never replaces
     * it.
     */
    private ArrayList<LogBean> logList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views, listeners and the adapter are set up before the first page is requested.
        initViews();
        initDatas();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.common_activity;
    }

    @Override
    protected void initViews() {
        TitleBar.setupTitle(ReadingLogActivity.this, "阅读记录", 0, false, true);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh asks for a fresh first page (false), which showLogList treats as
                // replacing the list; load-more passes true to append.
                mPresenter.loadPage(false);
            }

            @Override
            public void onLoadMore() {
                mPresenter.loadPage(true);
            }
        });
        logAdapter = new ReadingLogAdapter(mContext);
        xRecyclerView.setAdapter(logAdapter);
        logAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object data, int position) {
                // A null item is ignored.
                if (data == null) {
                    return;
                }
                String columnType = ((LogBean) data).columnType;
                //没有类型时按 "2" 处理
                switch (TextUtils.isEmpty(columnType) ? "2" : columnType) {
                    case "1":
                        LogBean log = (LogBean) data;
                        Intent courseIntent = new Intent(mContext, BookDetailActivity.class);
                        courseIntent.putExtra("bookId", log.fileId);
                        startActivity(courseIntent);
                        break;
                    case "2":
                        LogBean article = (LogBean) data;
                        Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                        intent.putExtra("title", article.title);
                        intent.putExtra("content", article.description);
                        intent.putExtra("cover", article.cover);
                        intent.putExtra("articleId", article.fileId);
                        mContext.startActivity(intent);
                        break;
                    case "3":
                        LogBean video = (LogBean) data;
                        WebViewActivity.start(mContext, "", video.description, video.title, video.fileId, video.cover);
                        break;
                    case "4":
                    case "5":
                        final LogBean bean = (LogBean) data;
                        String target = bean.description;
                        // description is the file stem; a name with a directory part is refused,
                        // e.g. "a/b.pdf" has getName() "b.pdf", so it is rejected and a toast is
                        // shown.
                        if (!isPlainFileName(target + ".pdf")) {
                            showToast("行为记录错误");
                            return;
                        }
                        File pdfFile = new File(AppPaths.pdfDir, target + ".pdf");
                        if (pdfFile.exists()) {//本地存在此文件,直接打开
                            openPeriodical(pdfFile.getAbsolutePath(), bean);
                        } else {
                            // The remote path places the file in a folder named after a
                            // fixed-length prefix of the description.
                            String pdfUrl;
                            // For "5" the folder is the first 10 characters, so at least 11 are
                            // required: "ABCDEFGHIJK" gives base + "ABCDEFGHIJ/ABCDEFGHIJK.pdf",
                            // where base is what ApiClient.serverUrl returns.
                            if ("5".equals(bean.columnType)) {
                                if (TextUtils.isEmpty(bean.description) || bean.description.length() < 11) {
                                    showToast("行为记录错误");
                                    return;
                                }
                                String start = bean.description.substring(0, 10);
                                pdfUrl = ApiClient.serverUrl("http://203.0.113.10:8082/file/pdf/skjc_qk/") + start + "/" + bean.description + ".pdf";
                            } else {
                                // Type "4" uses a 12-character prefix and therefore needs at least
                                // 13 characters.
                                if (TextUtils.isEmpty(bean.description) || bean.description.length() < 13) {
                                    showToast("行为记录错误");
                                    return;
                                }
                                String start = bean.description.substring(0, 12);
                                pdfUrl = ApiClient.serverUrl("http://203.0.113.10:8082/file/pdf/skjc_bz/") + start + "/" + bean.description + ".pdf";
                            }
                            // The file is saved under the same name checked above, so the next tap
                            // on this entry opens it locally; a download error is shown as a
                            // toast.
                            DownloadUtils.downloadFile(mContext, pdfUrl, AppPaths.pdfDir, bean.description + ".pdf", new DownloadUtils.DownloadCallback() {
                                @Override
                                public void onSuccess(String save) {
                                    openPeriodical(save, bean);
                                }

                                @Override
                                public void onError(String s) {
                                    showToast(s);
                                }
                            });
                        }
                        break;
                }
            }
        });
    }

    /**
     * True only for a non-empty name, other than "." or "..", with no directory part:
     * File.getName() returns the last path segment, so any separator makes it differ from the
     * input.
     */
    private static boolean isPlainFileName(String name) {
        return !TextUtils.isEmpty(name) && !".".equals(name) && !"..".equals(name)
                && new File(name).getName().equals(name);
    }

    /**
     * Opens the PDF reader on a local path; fileId is sent as both "fileid" and
     * "external_source_id", and description as "filename", the same stem used for the local file.
     */
    private void openPeriodical(String save, LogBean bean) {
        Intent pdfIntent = new Intent(mContext, PeriodicalUrlActivity.class);
        pdfIntent.putExtra("fileid", bean.fileId);
        pdfIntent.putExtra("typeName", "");
        pdfIntent.putExtra("external_source_id", bean.fileId);
        pdfIntent.putExtra("columnType", bean.columnType);
        pdfIntent.putExtra("title", bean.title);
        pdfIntent.putExtra("filename", bean.description);
        pdfIntent.putExtra("pdf_file_path", save);
        startActivity(pdfIntent);
    }

    @Override
    protected void initDatas() {
        // Requests the first page, the same request a pull-to-refresh makes.
        mPresenter.loadPage(false);
    }

    @Override
    protected void initInjector() {
        // Every listener above calls through mPresenter, so it must be set before any load is
        // triggered.
        mPresenter = new ReadRecordPresenter(mContext);
    }

    @Override
    public void showLogList(ArrayList<LogBean> beans, boolean more) {
        // Stops the refresh indicator for every result, including an empty one.
        xRecyclerView.refreshComplete();
        // A result that is not "more" is a first page, so earlier rows are dropped.
        if (!more) {
            logList.clear();
        }
        // An empty page means different things: after load-more it marks the end through
        // noMoreLoading; after a first page the list stays empty and a no-data toast is shown.
        if (!CollectionUtils.isListEmpty(beans)) {
            logList.addAll(beans);
        } else if (more) {
            xRecyclerView.noMoreLoading();
        } else {
            showToast("暂无数据");
        }
        // The adapter always receives the same logList, even when nothing was added, so a cleared
        // list is redrawn empty.
        logAdapter.setData(logList);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }
}
