/*
 * Lists the issues of one periodical or newspaper source, passed in as a serialized MediaBean.
 * Issues are paged through PeriodicalListPresenter with pull-to-refresh and load-more. Tapping an
 * issue opens its PDF in PeriodicalUrlActivity. A file already in AppPaths.pdfDir is opened
 * directly; otherwise it is first downloaded there through DownloadUtils and opened on success.
 * The presenter calls showMediaList, which maintains mediaList, the list the adapter displays.
 */
package com.bellelio.app.bookstore.ui.periodical;

import com.bellelio.app.bookstore.http.service.ApiClient;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.contract.ListContract;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.bean.MediaBean;
import com.bellelio.app.bookstore.global.AppPaths;
import com.bellelio.app.bookstore.presenter.PeriodicalListPresenter;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.periodical.adapter.PeriodicalDetailListAdapter;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.utils.DownloadUtils;
import com.bellelio.app.bookstore.utils.TitleBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PeriodicalListActivity extends BaseActivity<PeriodicalListPresenter> implements ListContract.PeriodicalViewContract {
    @BindView(R.id.load_main_layout)
    XRecyclerView xRecyclerView;

    private ArrayList<MediaBean> mediaList = new ArrayList<>();
    private PeriodicalDetailListAdapter adapter;
    /**
     * Source bean from the launching screen. openPdf reads its paper_name or periodicalSource as
     * the id it passes on.
     */
    private MediaBean mediaBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // If extras exist but lack the key, mediaBean is null. The title then falls back to an
            // empty string, and the refresh and load-more handlers do nothing.
            mediaBean = (MediaBean) extras.getSerializable("mediaBean");
        } else {
            mediaBean = new MediaBean();
        }
        initViews();
        initDatas();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.common_activity;
    }

    @Override
    protected void initViews() {
        TitleBar.setupTitle(this, mediaBean == null ? "" : mediaBean.lasted, R.mipmap.common_back_icon, false, true);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (mediaBean != null) {
                    mPresenter.loadPeriodicals(mediaBean, false);
                }
            }

            @Override
            public void onLoadMore() {
                if (mediaBean != null) {
                    mPresenter.loadPeriodicals(mediaBean, true);
                }
            }
        });
        adapter = new PeriodicalDetailListAdapter(mContext);
        xRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                if (object != null) {
                    final MediaBean bean = (MediaBean) object;

                    // The local name is file_name plus ".pdf" inside the PDF directory; for
                    // example, file_name "abc" maps to pdfDir/abc.pdf.
                    File file = new File(AppPaths.pdfDir, bean.file_name + ".pdf");
                    // Names that resolve outside pdfDir, such as ones containing "../", fail this
                    // check, and the tap is silently ignored.
                    if (!isInsideDir(new File(AppPaths.pdfDir, "."), file)) {
                        return;
                    }

                    if (file.exists()) {
                        openPdf(file.getAbsolutePath(), bean);
                    } else {
                        String downloadUrl;
                        // The server folder is the first 10 characters of file_name for
                        // periodicals (type "5") and the first 12 for every other type. substring
                        // throws if file_name is shorter than that.
                        if ("5".equals(bean.columnType)) {
                            // 期刊
                            downloadUrl = ApiClient.serverUrl("http://203.0.113.10:8082/file/pdf/skjc_qk/")
                                    + bean.file_name.substring(0, 10) + "/" + bean.file_name + ".pdf";
                        } else {
                            // 报纸
                            downloadUrl = ApiClient.serverUrl("http://203.0.113.10:8082/file/pdf/skjc_bz/")
                                    + bean.file_name.substring(0, 12) + "/" + bean.file_name + ".pdf";
                        }
                        // The file is saved under the same name checked above, so the next tap on
                        // this issue finds it locally and skips the download.
                        DownloadUtils.downloadFile(mContext, downloadUrl, AppPaths.pdfDir, bean.file_name + ".pdf", new DownloadUtils.DownloadCallback() {
                            @Override
                            public void onSuccess(String pdfFilePath) {
                                openPdf(pdfFilePath, bean);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                showToast(errorMessage);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Both paths are canonicalized, which resolves "." and ".." segments and symlinks before
     * comparing. Appending the separator keeps a sibling directory such as "pdf2" from matching
     * the base "pdf". Any IOException counts as outside.
     */
    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * For newspapers, fileid and typeName both come from the source bean's paper_name. For
     * periodicals, fileid is the source's periodicalSource and typeName is the tapped issue's
     * type_name. Other types send neither, and every type sends the issue fields below.
     */
    private void openPdf(String pdfFilePath, MediaBean bean) {
        Intent intent = new Intent(mContext, PeriodicalUrlActivity.class);
        if ("4".equals(bean.columnType)) {
            intent.putExtra("fileid", mediaBean.paper_name);
            intent.putExtra("typeName", mediaBean.paper_name);
        } else if ("5".equals(bean.columnType)) {
            intent.putExtra("fileid", mediaBean.periodicalSource);
            intent.putExtra("typeName", bean.type_name);
        }
        intent.putExtra("external_source_id", bean.external_source_id);
        intent.putExtra("columnType", bean.columnType);
        intent.putExtra("title", bean.periodicalTitle);
        intent.putExtra("filename", bean.file_name);
        intent.putExtra("pdf_file_path", pdfFilePath);
        startActivity(intent);
    }

    @Override
    protected void initDatas() {
        // Loads the first page. Unlike the paging handlers, this call has no null check on
        // mediaBean.
        mPresenter.loadPeriodicals(mediaBean, false);
    }

    @Override
    protected void initInjector() {
        mPresenter = new PeriodicalListPresenter(mContext);
    }

    @Override
    public void showMediaList(ArrayList<MediaBean> list, boolean isLoadMore) {
        xRecyclerView.refreshComplete();
        // A first load or refresh replaces the list, and a load-more appends to it. An empty
        // load-more stops further paging, and an empty first load shows the empty state through
        // showNone.
        if (!isLoadMore) {
            mediaList.clear();
        }
        if (!CollectionUtils.isListEmpty(list)) {
            mediaList.addAll(list);
        } else {
            if (isLoadMore) {
                xRecyclerView.noMoreLoading();
            } else {
                this.showNone();
            }
        }
        adapter.setData(mediaList);
    }
}
