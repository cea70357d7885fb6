/*
 * Downloads one URL to localPath/fileName with the FileDownloader library, shows a DownloadDialog
 * while it runs, and reports the outcome through DownloadCallback. The anonymous listener drives
 * the dialog: progress events update it, and completion, warn or error close it before the
 * callback gets either the saved path or a Chinese message for the user.
 */
package com.bellelio.app.bookstore.utils;

import android.content.Context;

import com.bellelio.app.bookstore.widget.DownloadDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.orhanobut.logger.Logger;

import java.io.File;

/**
 * 文件下载工具类
 */
public class DownloadUtils {

    /**
     * The dialog is shown before the task starts. The success, failure and already-downloading
     * handlers dismiss it. callback is called without a null check.
     */
    public static void downloadFile(Context mContext, String url, String localPath, String fileName, final DownloadCallback callback){
        final DownloadDialog dialog = new DownloadDialog(mContext);
        dialog.showWithMargin();
        dialog.showLoading();

        // Setup runs on every call, before getImpl() is used to build the task.
        FileDownloader.setup(mContext);  //初始化下载器
        // setForceReDownload(true) fetches the file again even when one already exists at the
        // joined target path.
        FileDownloader.getImpl().create(url)
                .setPath(new File(localPath, fileName).getPath())
                .setForceReDownload(true)
                .setListener(new FileDownloadListener() {

                    @Override protected void completed(BaseDownloadTask task) {
                        dialog.dismiss();
                        callback.onSuccess(task.getPath());
                    }

                    // Pending and paused do nothing, so a paused task leaves the dialog open with
                    // its last progress.
                    @Override protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {  //进度
                        // Byte counts arrive as int, as the library passes them here.
                        dialog.updateProgress(soFarBytes, totalBytes);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {   //任务已在下载中
                        dialog.dismiss();
                        callback.onError("文件正在下载中...");
                    }

                    @Override protected void error(BaseDownloadTask task, Throwable e) {   //下载失败
                        Logger.d(e.toString());
                        dialog.dismiss();
                        callback.onError("下载错误：请检查您的网络");
                    }

                }).start();
    }


    /**
     * onSuccess receives task.getPath(), the path the file was written to. onError receives a
     * user-facing message rather than the exception.
     */
    public interface DownloadCallback{
        void onSuccess(String filePath);
        void onError(String errorMessage);
    }
}
