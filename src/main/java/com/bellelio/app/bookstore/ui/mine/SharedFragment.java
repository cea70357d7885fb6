/*
 * Lists resources the user has shared, books or, when fileType is "3", audio-visual items, and
 * lets each one be forwarded by email or opened. The presenter is created with the fragment's type
 * and loads pages on first load, refresh and load-more. It returns them through showSharedList
 * into the one sharedList shown by the adapter. A "3" item opens its previewUrl in a web view.
 * Other items take the first file's path, choose EPUB, PDF or text by its ending, and open a local
 * copy or download one first. EPUB and text go through the bookCollection service binding to the
 * reader, which is released in onDestroyView.
 */
package com.bellelio.app.bookstore.ui.mine;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.BindView;

import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.contract.SharedContract;
import com.bellelio.app.bookstore.presenter.SharePresenter;
import com.bellelio.app.bookstore.base.BaseFragment;
import com.bellelio.app.bookstore.bean.SharedBean;
import com.bellelio.app.bookstore.global.AppPaths;
import com.bellelio.app.bookstore.pdf.PdfActivity;
import com.bellelio.app.bookstore.ui.mine.adapter.SharedResourceAdapter;
import com.bellelio.app.bookstore.utils.AppUtils;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.utils.DownloadUtils;
import com.bellelio.app.bookstore.widget.ShareEmailDialog;
import com.koolearn.android.kooreader.KooReader;
import com.koolearn.android.kooreader.libraryService.BookCollectionShadow;
import com.koolearn.kooreader.book.Book;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class SharedFragment extends BaseFragment<SharePresenter> implements SharedContract.ShareView {

    /**
     * "3" makes the list use previewUrl and videoName; any other value uses fileList and bookName.
     */
    private String fileType;
    @BindView(R.id.load_main_layout)
    XRecyclerView xRecyclerView;
    private SharedResourceAdapter resourceAdapter;
    private ArrayList<SharedBean> sharedList = new ArrayList<>();
    private ShareEmailDialog shareDialog;
    /**
     * One service connection shared by every openBook call and unbound when the view is destroyed.
     */
    private final BookCollectionShadow bookCollection = new BookCollectionShadow();

    /**
     * The type travels in the arguments Bundle so that initInjector can read it back when the
     * fragment is recreated.
     */
    public static SharedFragment newInstance(String type) {
        SharedFragment fragment = new SharedFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.common_fragment;
    }

    @Override
    protected void initInjector() {
        // With arguments but no "type" key the type is "1"; with no arguments at all fileType
        // stays null and the presenter receives null.
        if (getArguments() != null) {
            fileType = getArguments().getString("type", "1");
        }
        mPresenter = new SharePresenter(fileType);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The first load is a first page (false), so it replaces any existing rows.
        mPresenter.loadShares(false);
    }

    @Override
    protected void initViews() {
        xRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadShares(false);
            }

            @Override
            public void onLoadMore() {
                mPresenter.loadShares(true);
            }
        });
        resourceAdapter = new SharedResourceAdapter(mContext, fileType, new SharedResourceAdapter.SharedResourceListener() {
            @Override
            public void onForward(SharedBean resourceBean) {
                // A file is forwarded by its link, so one without files has nothing to send.
                if (resourceBean != null && !"3".equals(fileType) && CollectionUtils.isListEmpty(resourceBean.fileList))
                    showToast("当前资源无效,无法转发");
                else if (resourceBean != null)
                    showShareDialog(resourceBean);
            }

            @Override
            public void onOpenOnline(final SharedBean resourceBean) {
                if ("3".equals(fileType)) {
                    if (resourceBean != null && !TextUtils.isEmpty(resourceBean.previewUrl)) {
                        CommonWebViewActivity.start(mContext, resourceBean.previewUrl, resourceBean.videoName);
                    } else {
                        showToast("当前资源无效,无法打开");
                    }
                } else {
                    if (resourceBean != null && !CollectionUtils.isListEmpty(resourceBean.fileList)
                            && !TextUtils.isEmpty(resourceBean.fileList.get(0).filePath)) {

                        // requestPermissions does not block: the code below goes straight on to
                        // open or download without waiting for the user's answer.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            //检查存储写入权限是否已经授权
                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                //请求存储写入权限
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
                            }
                        }

                        final String url = resourceBean.fileList.get(0).filePath;
                        String bookType;
                        String bookDir;
                        // Only the URL's ending picks the type and folder; e.g. "x.mobi" matches
                        // neither ending, becomes type "2" and is stored in AppPaths.bookDir.
                        if (url.endsWith(".epub")) {
                            bookType = "0";
                            bookDir = AppPaths.epubDir;
                        } else if (url.endsWith(".pdf")) {
                            bookType = "1";
                            bookDir = AppPaths.pdfDir;
                        } else {
                            bookType = "2";
                            bookDir = AppPaths.bookDir;
                        }
                        // The local name comes from bookName, not from the URL, so two resources
                        // with the same bookName and type map to one local file.
                        String fileName = "1".equals(bookType) ? resourceBean.bookName + ".pdf" :
                                "2".equals(bookType) ? resourceBean.bookName + ".txt" : resourceBean.bookName + ".epub";
                        // Refuses a bookName with a directory part, such as one containing a path
                        // separator.
                        if (!isPlainFileName(fileName)) {
                            showToast("当前资源无效,无法打开");
                            return;
                        }
                        File book = new File(bookDir, fileName);

                        // An existing copy is opened without downloading: types "0" and "2" go to
                        // the reader and "1" goes to PdfActivity.
                        if (book.exists()) {
                            if ("0".equals(bookType) || "2".equals(bookType)) {
                                openBook(book.getAbsolutePath(), resourceBean.cover, "");
                            } else if ("1".equals(bookType)) {
                                PdfActivity.start(mContext, resourceBean.bookName, book.getAbsolutePath());
                            }
                        } else {
                            // A final copy of bookType for use inside the callback.
                            final String type = bookType;
                            DownloadUtils.downloadFile(mContext, url, bookDir, fileName, new DownloadUtils.DownloadCallback() {
                                @Override
                                public void onSuccess(String s) {
                                    // s is the saved path; the same type routing applies as for a
                                    // file that already exists.
                                    if ("0".equals(type) || "2".equals(type)) {
                                        openBook(s, resourceBean.cover, "");
                                    } else if ("1".equals(type)) {
                                        PdfActivity.start(mContext, resourceBean.bookName, s);
                                    }
                                }

                                @Override
                                public void onError(String s) {
                                    showToast(s);
                                }
                            });
                        }
                    } else {
                        showToast("当前资源无效,无法打开");
                    }
                }
            }
        });
        xRecyclerView.setAdapter(resourceAdapter);
    }

    /**
     * True only for a non-empty name other than "." or ".." whose last path segment is the whole
     * name, i.e. one with no separator.
     */
    private static boolean isPlainFileName(String name) {
        return !TextUtils.isEmpty(name) && !".".equals(name) && !"..".equals(name)
                && new File(name).getName().equals(name);
    }

    /**
     * Builds a new dialog on each call and keeps it in shareDialog so the submit listener can
     * close it; an empty or invalid address leaves the dialog open.
     */
    private void showShareDialog(final SharedBean resourceBean) {
        shareDialog = new ShareEmailDialog(mContext, new ShareEmailDialog.EmailListener() {
            @Override
            public void onEmailSubmitted(String email) {
                if (TextUtils.isEmpty(email)) {
                    showToast("邮件地址不能为空");
                    return;
                }

                if (!AppUtils.isValidEmail(email)) {
                    showToast("请输入正确的邮件地址");
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("notifyTo", email);
                // The link below uses fileList.get(0), which is non-empty here because onForward
                // only opens the dialog for non-"3" items that have files.
                String subject = "3".equals(fileType) ? resourceBean.videoName : resourceBean.bookName;
                params.put("subject", subject);
                String content = "《" + ("3".equals(fileType) ? resourceBean.videoName : resourceBean.bookName)
                        + "》推荐给你。\n请点击当前链接进行" + ("3".equals(fileType) ? "查看：" : "下载：")
                        + ("3".equals(fileType) ? resourceBean.previewUrl : resourceBean.fileList.get(0).filePath);
                params.put("content", content);
                mPresenter.forward(params);
                // The dialog closes as soon as the request is handed to the presenter, without
                // waiting for a reply.
                shareDialog.dismiss();
            }
        });
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AppUtils.hideKeyboard(getActivity());
            }
        });
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        shareDialog.showWithMargin();
    }

    /**
     * The progress dialog covers the wait for the service binding. run dismisses it first, so it
     * closes on both outcomes. A file that getBookByFile cannot resolve gives a failure toast.
     * Both callers pass "" as encoding.
     */
    private void openBook(final String targetPath, final String cover, final String encoding) {
        showProgressDialog();
        bookCollection.bindToService(getActivity(), new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                Book book = bookCollection.getBookByFile(targetPath);
                if (book != null) {
                    KooReader.openBookActivity(getActivity(), book, cover, encoding, null);
                    getActivity().overridePendingTransition(R.anim.tran_fade_in,
                            R.anim.tran_fade_out);
                } else {
                    Toast.makeText(getActivity(), "打开失败,请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void showSharedList(ArrayList<SharedBean> beans, boolean more) {
        // Follows the same rules as the other list screens: the indicator always stops, a first
        // page replaces the rows, an empty first page shows a toast, and an empty load-more ends
        // paging.
        xRecyclerView.refreshComplete();
        if (!more) {
            sharedList.clear();
        }
        if (!CollectionUtils.isListEmpty(beans)) {
            sharedList.addAll(beans);
        } else if (!more) {
            showToast("暂无数据");
        } else {
            xRecyclerView.noMoreLoading();
        }
        // The adapter always receives the same sharedList instance.
        resourceAdapter.setData(sharedList);
    }

    @Override
    public void showProgress() {
        // Maps the presenter's progress signals onto the base fragment's dialog.
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the connection that openBook binds.
        bookCollection.unbind();
    }
}
