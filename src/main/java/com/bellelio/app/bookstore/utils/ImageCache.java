/*
 * Loads images into ImageViews through Glide with several option sets: center-cropped,
 * fit-centered, round-cornered or plain. Each set shows the given drawable while loading and on
 * error. A lazily created singleton holds an image_cache path under the external cache directory
 * and offers clearing of Glide's disk and memory caches, deletion of that folder, and a size
 * count. The display methods are static and need no instance; only the clearing and size methods
 * go through getInstance.
 */
package com.bellelio.app.bookstore.utils;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.global.RoundCornerTransform;

import java.io.File;

public class ImageCache {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ImageCache instance;
    private final String cacheDir;

    private ImageCache() {
        cacheDir = ReaderApplication.getInstance().getExternalCacheDir() + "/image_cache";
    }

    public static ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * @param context   传递过来的 this/context
     * @param imgUrl    图片的url地址
     * @param imageView 图片载体
     * @param defaultImg 缺省图片
     */
    public static void displayImage(Context context,
                                    String imgUrl, ImageView imageView, int defaultImg) {

        // centerCrop fills the view and crops the overflow. dontAnimate removes the fade when the
        // image replaces the placeholder.
        RequestOptions options = new RequestOptions().centerCrop().placeholder(defaultImg)
                .error(defaultImg)
                .dontAnimate();

        Glide.with(context).load(imgUrl).apply(options).into(imageView);
    }

    /**
     * @param context   传递过来的 this/context
     * @param imgUrl    图片的url地址
     * @param imageView 图片载体
     * @param defaultImg 缺省图片
     */
    public static void displayImagePlain(Context context,
                                         String imgUrl, ImageView imageView, int defaultImg) {

        // fitCenter scales the whole image to fit inside the view, keeping its aspect ratio. No
        // dontAnimate is set, so Glide's default transition applies.
        RequestOptions options = new RequestOptions().placeholder(defaultImg)
                .error(defaultImg)
                .fitCenter();
        Glide.with(context).load(imgUrl).apply(options).into(imageView);
    }

    /**
     * @param context    传递过来的 this/context
     * @param imgUrl     图片的url地址
     * @param imageView  图片载体
     * @param defaultImg 缺省图片
     */
    public static void displayRoundImage(Context context,
                                    String imgUrl, ImageView imageView, int defaultImg) {
        // skipMemoryCache(false) leaves the memory cache on. The corner shape comes from a
        // RoundCornerTransform built from the same context.
        RequestOptions circle = new RequestOptions().placeholder(defaultImg).dontAnimate().error(defaultImg)
                .skipMemoryCache(false).transform(new RoundCornerTransform(context));

        Glide.with(context).load(imgUrl).apply(circle).into(imageView);
    }

    /**
     * @param context    传递过来的 this/context
     * @param imgResId   图片的id
     * @param imageView  图片载体
     * @param defaultImg 缺省图片
     */
    public static void displayImageRes(Context context,
                                    int imgResId, ImageView imageView, int defaultImg) {
        RequestOptions circle = new RequestOptions().placeholder(defaultImg).dontAnimate().error(defaultImg)
                .skipMemoryCache(false).transform(new RoundCornerTransform(context));

        // Loads a drawable resource ID rather than a URL, with the same rounded transform as
        // displayRoundImage.
        Glide.with(context).load(imgResId).apply(circle).into(imageView);
    }

    /**
     * @param context   传递过来的 this/context
     * @param imgUrl    图片的url地址
     * @param imageView 图片载体
     * @param defaultImg 缺省图片
     */
    public static void displayImageDefault(Context context,
                                           String imgUrl, ImageView imageView, int defaultImg) {
        RequestOptions circle = new RequestOptions().placeholder(defaultImg).dontAnimate().error(defaultImg)
                .skipMemoryCache(false);

        // No scale type or transform is requested, so Glide uses the ImageView's own scale type.
        Glide.with(context).load(imgUrl).apply(circle).into(imageView);
    }

    /**
     * 清除磁盘缓存
     */
    public void clearDiskCache() {
        try {
            // Glide's clearDiskCache must not run on the main thread. On the main thread the work
            // moves to a new thread and this returns at once; on any other thread it runs
            // synchronously.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(ReaderApplication.getInstance()).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(ReaderApplication.getInstance()).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除内存缓存
     */
    public void clearMemoryCache() {
        try {
            // Glide's clearMemory must run on the main thread, so a call from any other thread
            // does nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(ReaderApplication.getInstance()).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除缓存
     */
    public void clearAll(){
        // When called from the main thread, disk clearing may still be running on its own thread
        // after clearAll returns.
        clearDiskCache();
        clearMemoryCache();
        // Passing true also removes the image_cache folder itself once its contents are gone.
        deleteFiles(cacheDir,true);
    }

    /**
     * 获取缓存大小
     */
    public long getCacheSize() {
        long cacheSize = 0;
        try {
            // Measures the image_cache folder under the internal cache directory; any failure
            // gives 0.
            File f = new File(ReaderApplication.getInstance().getCacheDir()
                    + "/image_cache");
            cacheSize = calculateFileSize(f);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }

    /**
     * 递归查找文件 找到文件夹后 返回文件夹大小 单独的文件返回文件大小
     */
    public long calculateFileSize(File f) throws Exception {
        long size = 0;
        try {
            // listFiles returns null for a missing folder or a plain file. The loop then throws,
            // the exception is caught, and the size stays 0.
            File flist[] = f.listFiles();
            for (File file : flist) {
                if (file.isDirectory()) {
                    // Adds up file lengths recursively. For example, a folder holding a 100-byte
                    // file and a subfolder with a 50-byte file gives 150. An error partway keeps
                    // the sum reached so far at that level.
                    size = size + calculateFileSize(file);
                } else {
                    size = size + file.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;

    }

    /**
     * 删除指定目录下文件及目录
     *
     * @param filepath
     * @param deleteThisPath
     */
    public void deleteFiles(String filepath, boolean deleteThisPath) {
        // A null or empty path does nothing. Errors are caught and logged, which ends the walk at
        // the level where they occur.
        if (!TextUtils.isEmpty(filepath)) {
            try {
                File file = new File(filepath);
                if (file.isDirectory()) {// 处理目录
                    File files[] = file.listFiles();
                    // Children are deleted depth first, each with deleteThisPath set to true, so a
                    // folder has been emptied by the time its own deletion is considered.
                    for (int i = 0; i < files.length; i++) {
                        File file1 = files[i];
                        deleteFiles(file1.getAbsolutePath(), true);
                    }
                }
                if (deleteThisPath) {
                    if (!file.isDirectory()) {// 如果是文件，删除
                        file.delete();
                    } else {// 目录
                        // A folder is deleted only if it is empty. A child that could not be
                        // deleted therefore keeps its parent too.
                        if (file.listFiles().length == 0) {// 目录下没有文件或者目录，删除
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
