package com.bellelio.app.bookstore.utils;

import android.content.Context;

import com.bellelio.app.bookstore.widget.DownloadDialog;
import com.liulishuo.filedownloader.a_2;
import com.liulishuo.filedownloader.i;
import com.liulishuo.filedownloader.q;
import com.orhanobut.logger.d;

/**
 * 文件下载工具类
 */
public class DownloadUtils {

    /**
     * The dialog is shown before the task starts. The success and failure handlers dismiss it, but
     * the already-downloading handler does not. callback is called without a null check.
     */
    public static void downloadFile(Context mContext, String url, String localPath, String fileName, final DownloadCallback callback){
        final DownloadDialog dialog = new DownloadDialog(mContext);
        dialog.showDialog();
        dialog.showLoading();

        q.a(mContext);  //初始化下载器
        // The target is localPath + "/" + fileName, so a localPath ending in "/" produces a
        // doubled separator.
        q.a().a(url)
                .a(localPath+"/"+fileName)
                .a(true)
                .a(new i() {

                    @Override protected void a(a_2 task) {
                        dialog.dismiss();
                        callback.onSuccess(task.h());
                    }

                    @Override protected void a(a_2 task, int soFarBytes, int totalBytes) {

                    }

                    @Override protected void c(a_2 task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void b(a_2 task, int soFarBytes, int totalBytes) {  //进度
                        dialog.updateProgress(soFarBytes, totalBytes);
                    }

                    @Override
                    protected void b(a_2 task) {   //任务已在下载中
                        callback.onError("文件正在下载中...");
                    }

                    @Override protected void a(a_2 task, Throwable e) {   //下载失败
                        d.a(e.toString());
                        dialog.dismiss();
                        callback.onError("下载错误：请检查您的网络");
                    }

                }).c();
    }


    public interface DownloadCallback{
        void onSuccess(String filePath);
        void onError(String errorMessage);
    }
}
