/*
 * Lets the user search one of five content types by keyword, switching between a history panel and
 * a paged result list. The search button, a tap on a history entry and scrolling to the end all
 * call the presenter's search with the current searchType and searchKeyword. Results come back
 * through showSearchResult, which either replaces or extends resultList. Searches started from the
 * button are also saved to history, which is kept in memory newest first with at most ten entries.
 * Tapping a result opens a screen chosen by its columnType; newspapers and journals open a local
 * PDF, downloading it into AppPaths.pdfDir first when it is not there yet.
 */
package com.bellelio.app.bookstore.ui.home;

import com.bellelio.app.bookstore.http.service.ApiClient;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.contract.SearchContract;
import com.bellelio.app.bookstore.presenter.SearchPresenter;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.bean.MediaBean;
import com.bellelio.app.bookstore.bean.SearchBean;
import com.bellelio.app.bookstore.global.AppPaths;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.book.BookDetailActivity;
import com.bellelio.app.bookstore.ui.home.adapter.SearchHistoryAdapter;
import com.bellelio.app.bookstore.ui.home.adapter.SearchMediaAdapter;
import com.bellelio.app.bookstore.ui.home.view.SearchTypeDialog;
import com.bellelio.app.bookstore.ui.periodical.PeriodicalUrlActivity;
import com.bellelio.app.bookstore.utils.DateUtils;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.utils.DownloadUtils;
import com.bellelio.app.bookstore.widget.webview.WebViewActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SearchActivity extends BaseActivity<SearchPresenter> implements SearchContract.SearchView {

    @BindView(R.id.search_edit)
    EditText mSearchEdit;
    @BindView(R.id.search_recyclerView)
    XRecyclerView xRecyclerView;
    @BindView(R.id.search_history_recyclerView)
    XRecyclerView historyRecyclerView;
    @BindView(R.id.search_history_layout)
    View mSearchView;
    @BindView(R.id.search_type_name)
    TextView mSearchType;

    /**
     * searchKeyword and searchType hold the last search, and load more reuses them; both must be
     * non-empty for a further page to be requested.
     */
    private String searchKeyword;
    private String searchType;
    private SearchMediaAdapter resultAdapter;
    private SearchHistoryAdapter historyAdapter;
    private SearchTypeDialog typePopup;

    private ArrayList<SearchBean> historyList = new ArrayList<>();
    private ArrayList<MediaBean> resultList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs before initDatas, so both adapters exist before the history request is
        // made and showHistory fills historyAdapter.
        initViews();
        initDatas();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initInjector() {
        mPresenter = new SearchPresenter(mContext);
    }

    @Override
    protected void initDatas() {
        mPresenter.loadHistory();
    }

    @Override
    protected void initViews() {
        hideSoftInputFromWindow(mSearchEdit);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        historyRecyclerView.setLoadingMoreEnabled(false);
        historyRecyclerView.setPullRefreshEnabled(false);
        historyAdapter = new SearchHistoryAdapter(mContext);
        historyRecyclerView.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                if (object != null) {
                    SearchBean bean = (SearchBean) object;
                    if (!TextUtils.isEmpty(bean.searchKey)) {
                        // A history entry brings back its own type: its columnType becomes
                        // searchType and the label is set for "1" to "5". Any other value is still
                        // used as searchType but leaves the label as it was.
                        searchType = bean.columnType;
                        if ("1".equals(searchType)) {
                            mSearchType.setText("图书");
                        } else if ("2".equals(searchType)) {
                            mSearchType.setText("悦读");
                        } else if ("3".equals(searchType)) {
                            mSearchType.setText("视听");
                        } else if ("4".equals(searchType)) {
                            mSearchType.setText("报纸");
                        } else if ("5".equals(searchType)) {
                            mSearchType.setText("期刊");
                        }
                        searchKeyword = bean.searchKey;
                        mSearchEdit.setText(searchKeyword);
                        // This puts the cursor after the restored keyword.
                        mSearchEdit.setSelection(searchKeyword.length());
                        // A history replay passes false, so the result list is replaced. It does
                        // not call addSearchHistory, so the entry is not saved again; only the
                        // search button saves history.
                        mPresenter.search(searchType, searchKeyword, false);
                        mSearchView.setVisibility(View.GONE);
                        xRecyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        xRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Load more is on for results, and the listener below asks for the next page with
        // isLoadMore set to true.
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                if (!TextUtils.isEmpty(searchKeyword) && !TextUtils.isEmpty(searchType)) {
                    mPresenter.search(searchType, searchKeyword, true);
                }
            }
        });
        resultAdapter = new SearchMediaAdapter(mContext);
        xRecyclerView.setAdapter(resultAdapter);
        resultAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                if (object != null) {
                    final MediaBean bean = (MediaBean) object;
                    // TextUtils.isEmpty is also true for null, so a result without a columnType
                    // falls back to "2", the article screen; an unmatched type such as "6" does
                    // nothing.
                    String columnType = "2";
                    if (!TextUtils.isEmpty(bean.columnType)) {
                        columnType = bean.columnType;
                    }
                    switch (columnType) {
                        case "1":
                            //图书
                            Intent bookIntent = new Intent(mContext, BookDetailActivity.class);
                            bookIntent.putExtra("bookId", bean.bookId);
                            startActivity(bookIntent);
                            break;
                        case "2":
                            //阅读
                            Intent articleIntent = new Intent(mContext, ArticleDetailActivity.class);
                            articleIntent.putExtra("title", bean.articleName);
                            articleIntent.putExtra("content", bean.content);
                            articleIntent.putExtra("cover", bean.cover);
                            articleIntent.putExtra("articleId", bean.articleId);
                            mContext.startActivity(articleIntent);
                            break;
                        case "3":
                            //视听
                            WebViewActivity.start(mContext, bean.columnName, bean.previewUrl, bean.videoName, bean.videoId, bean.videoCover);
                            break;
                        case "4":
                        case "5":
                            // Newspapers and journals share this branch. The PDF is named after
                            // fileName inside AppPaths.pdfDir, and a name that resolves outside
                            // that folder ends the branch without opening or downloading anything.
                            File file = new File(AppPaths.pdfDir, bean.fileName + ".pdf");
                            if (!isInsidePdfDir(file)) {
                                break;
                            }
                            // A file already on disk opens at once. Otherwise it is downloaded
                            // into pdfDir under the same name and opened from the path that the
                            // download callback reports.
                            if (file.exists()) {
                                openPeriodicalPdf(file.getAbsolutePath(), bean);
                            } else {
                                String pdfUrl = null;
                                // The server folder depends on the type: journals use the first
                                // ten characters of fileName as a subfolder and newspapers use the
                                // first twelve, so fileName must be at least that long for
                                // substring to succeed.
                                if ("5".equals(bean.columnType)) {
                                    //期刊
                                    pdfUrl = ApiClient.serverUrl("http://203.0.113.10:8082/file/pdf/skjc_qk/")
                                            + bean.fileName.substring(0, 10)
                                            + "/" + bean.fileName + ".pdf";
                                } else {
                                    //报纸
                                    pdfUrl = ApiClient.serverUrl("http://203.0.113.10:8082/file/pdf/skjc_bz/")
                                            + bean.fileName.substring(0, 12)
                                            + "/" + bean.fileName + ".pdf";
                                }

                                DownloadUtils.downloadFile(mContext, pdfUrl, AppPaths.pdfDir, bean.fileName + ".pdf", new DownloadUtils.DownloadCallback() {
                                    @Override
                                    public void onSuccess(String path) {
                                        openPeriodicalPdf(path, bean);
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        showToast(msg);
                                    }
                                });
                            }
                            break;
                    }
                }

            }
        });
        // The screen starts on the book type, with the history panel showing and the result list
        // hidden.
        mSearchType.setText("图书");
        searchType = "1";
        mSearchView.setVisibility(View.VISIBLE);
        xRecyclerView.setVisibility(View.GONE);
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box brings back the history panel; resultList is not cleared here.
                if (TextUtils.isEmpty(s.toString())) {
                    mSearchView.setVisibility(View.VISIBLE);
                    xRecyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returns true only when the file's canonical path starts with the canonical pdfDir path plus
     * a separator. For pdfDir /data/pdf, fileName "abc" gives /data/pdf/abc.pdf and passes, while
     * "../x" resolves to /data/x.pdf and fails. The added separator stops a sibling such as
     * /data/pdfx/y.pdf from matching. An IOException while resolving also returns false.
     */
    private static boolean isInsidePdfDir(File file) {
        try {
            // Resolving pdfDir/"." gives the canonical form of the folder itself, which normally
            // has no trailing separator; the root directory is the case that already ends with
            // one, so the next line adds it only when it is missing.
            String base = new File(AppPaths.pdfDir, ".").getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private void openPeriodicalPdf(String path, MediaBean bean) {
        Intent intent = new Intent(mContext, PeriodicalUrlActivity.class);
        // Newspapers send paperName and journals send periodicalSource as both "fileid" and
        // "typeName"; any other type sends neither. The remaining extras, including the local PDF
        // path, are sent for every type.
        if ("4".equals(bean.columnType)) {
            //报纸
            intent.putExtra("fileid", bean.paperName);
            intent.putExtra("typeName", bean.paperName);
        } else if ("5".equals(bean.columnType)) {
            //期刊
            intent.putExtra("fileid", bean.periodicalSource);
            intent.putExtra("typeName", bean.periodicalSource);
        }
        intent.putExtra("external_source_id", bean.periodicalId);
        intent.putExtra("columnType", bean.columnType);
        intent.putExtra("title", bean.periodicalName);
        intent.putExtra("filename", bean.fileName);
        intent.putExtra("pdf_file_path", path);
        startActivity(intent);
    }

    @Override
    public void showSearchResult(String type, ArrayList<MediaBean> resultData, boolean isLoadMore) {
        // This ends the load-more indicator before the list changes.
        xRecyclerView.refreshComplete();
        // A first search, or a response whose type differs from the current searchType, replaces
        // the list; only a load-more response for the current type appends. For example, with 20
        // results shown, a load-more page of 10 for the same type gives 30, but the same page
        // arriving after a type switch leaves 10.
        if (!searchType.equals(type) || !isLoadMore) {
            resultList.clear();
        }
        if (!CollectionUtils.isArrayListEmpty(resultData)) {
            resultList.addAll(resultData);
        } else {
            // An empty page on load more calls xRecyclerView.noMoreLoading() and shows no toast.
            if (isLoadMore) {
                xRecyclerView.noMoreLoading();
            } else {
                showToast("当前关键字下未搜索到数据");
            }
        }
        resultAdapter.setData(resultList);
    }

    @Override
    public void showHistory(ArrayList<SearchBean> historyData) {
        // The list is rebuilt from the presenter's data each time; an empty result leaves the
        // panel empty without a message.
        historyList.clear();
        if (!CollectionUtils.isArrayListEmpty(historyData)) {
            historyList.addAll(historyData);
        }
        historyAdapter.setData(historyList);
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    /**
     * Saves a search through the presenter and mirrors it at the front of historyList, stamped
     * with the current time.
     */
    private void addSearchHistory(String searchType, String keyword) {
        // Needs a non-null user on the application instance, or this throws.
        SearchBean data = new SearchBean(ReaderApplication.getInstance().user.userId, searchType, keyword, DateUtils.getCurrentTime(), "remark");
        mPresenter.saveHistory(data);
        // keep at most 10 entries: drop the oldest before adding the new one
        if (historyList.size() >= 10) {
            // New entries go to index 0, so the last element is the oldest. With ten entries,
            // removing the tenth and inserting the new one keeps the count at ten.
            historyList.remove(historyList.size() - 1);
        }
        historyList.add(0, data);
        historyAdapter.setData(historyList);
    }

    @OnClick({R.id.search_back_btn, R.id.search_btn, R.id.search_type_name, R.id.search_clear_history_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_back_btn:
                finish();
                break;
            case R.id.search_btn:
                // The trimmed text is stored even when it is empty, so after an empty submit, load
                // more sends no request until a valid search is made.
                searchKeyword = mSearchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(searchKeyword)) {
                    showToast("请输入您要搜索的内容");
                    return;
                }
                if (TextUtils.isEmpty(searchType)) {
                    showToast("请选择搜索类型");
                    return;
                }
                // The keyboard is hidden only when the field is on screen.
                if (mSearchEdit.isShown())
                    hideSoftInputFromWindow(mSearchEdit);
                // The search is sent before the history entry is saved, and the panels switch to
                // results without waiting for the response.
                mPresenter.search(searchType, searchKeyword, false);
                addSearchHistory(searchType, searchKeyword);
                mSearchView.setVisibility(View.GONE);
                xRecyclerView.setVisibility(View.VISIBLE);
                break;
            case R.id.search_type_name:
                // A new dialog is built on each tap and kept in typePopup, so that
                // typeChooseListener can dismiss it.
                typePopup = new SearchTypeDialog(mContext, typeChooseListener);
                typePopup.showDropDown(findViewById(R.id.search_title_layout));
                break;
            case R.id.search_clear_history_btn:
                // Both the presenter's stored history and the in-memory list are cleared, so the
                // panel empties at once.
                mPresenter.clearHistory();
                historyList.clear();
                historyAdapter.setData(historyList);
                break;
        }
    }


    /**
     * Maps each option id to its label and to a type code from "1" to "5"; typePopup is always set
     * by the time this runs, because the dialog is what receives this listener. Choosing a type
     * only changes what the next search uses and does not rerun the current one.
     */
    private View.OnClickListener typeChooseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            typePopup.dismiss();
            switch (v.getId()) {
                case R.id.search_type_choose_book:
                    //图书
                    mSearchType.setText("图书");
                    searchType = "1";
                    break;
                case R.id.search_type_choose_article:
                    //悦读
                    mSearchType.setText("悦读");
                    searchType = "2";
                    break;
                case R.id.search_type_choose_video:
                    //视听
                    mSearchType.setText("视听");
                    searchType = "3";
                    break;
                case R.id.search_type_choose_news_paper:
                    //报纸
                    mSearchType.setText("报纸");
                    searchType = "4";
                    break;
                case R.id.search_type_choose_periodical:
                    //期刊
                    mSearchType.setText("期刊");
                    searchType = "5";
                    break;
            }
        }
    };

}
