/*
 * File-system helpers around the app's cache. They pick an external or internal cache directory
 * and a skin folder under it, and copy assets or streams to disk. They also measure and clear the
 * cache and format sizes for display. Directories are created either by the recursive createDir or
 * through File.mkdirs in makeDirs. saveStream does the writing for copyAssetToFile. getCacheSize
 * and clearCache both start from getCacheDirPath, so they act on whichever directory it picks at
 * call time.
 */
package com.bellelio.app.bookstore.utils;

import android.content.Context;
import android.os.Environment;

import com.bellelio.app.bookstore.ReaderApplication;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;

/**
 * 文件操作工具类
 *
 */
public class FileUtils {


    /**
     * 判断SD卡是否已挂载
     */
    public static boolean isSdCardMounted(){
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 获取缓存目录路径
     * SD卡已挂载，则放在外部缓存目录
     */
    public static String getCacheDirPath(Context mContext) {
        String cachePath;
        if (isSdCardMounted()) {
            // getExternalCacheDir() can return null even with the card mounted, so the internal
            // cache is used then.
            cachePath = mContext.getExternalCacheDir() == null ? mContext.getCacheDir().getPath() : mContext.getExternalCacheDir().getPath();
        } else {
            //SD卡未挂载，则放在系统内置内存中
            cachePath = mContext.getCacheDir().getPath();
        }
        return cachePath;
    }

    /**
     * 获取资源主题文件放置目录
     */
    public static File getSkinDir(Context mContext){
        File file = new File(getCacheDirPath(mContext) , "skin");
        // The mkdirs result is not checked, so callers get the File whether or not creation
        // succeeded.
        if(!file.exists()){
            file.mkdirs();
        }
        return file;
    }

    /**
     * 获取资源主题文件放置目录的绝对路径
     */
    public static String getSkinDirPath(Context mContext){
        return getSkinDir(mContext).getAbsolutePath();
    }


    /**
     * 从assets目录中复制文件
     *
     * @param context Context 上下文
     * @param assetsFilePath  String 原文件路径  如：/aa
     * @param toPath   String  复制后路径  如：xx:/bb/cc
     */
    public static void copyAssetToFile(Context context, String assetsFilePath, String toPath) {
        try {
            InputStream inputStream = context.getAssets().open(assetsFilePath);
            // overwrite is true, so an existing file at toPath is replaced. saveStream also closes
            // the asset stream, and any failure is only logged.
            saveStream(inputStream, toPath, true);
        }catch (Exception e){
            e.printStackTrace();
            Logger.i("----- 创建文件"+e.getMessage());
        }
    }

    /**
     * 当文件不存在时创建文件
     */
    public static String createFileIfAbsent(File createFile) {
        // The path is returned whether or not the parent had to be created, and also when
        // createNewFile finds the file already there. On any exception the result is "".
        String filePath = "";
        try {
            // A File without a parent makes getParentFile() null, and the resulting exception is
            // caught, returning "".
            if (createFile.getParentFile().exists()) {
                Logger.i("----- 创建文件"+createFile.getAbsolutePath());
                createFile.createNewFile();
                filePath = createFile.getAbsolutePath();
            } else {
                createDir(createFile.getParentFile().getAbsolutePath());
                createFile.createNewFile();
                filePath = createFile.getAbsolutePath();
                Logger.i("----- 创建文件"+createFile.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * 当文件夹不存在时，创建文件夹，可以创建多层结构的文件夹
     */
    public static String createDir(String dirPath) {
        String filePath = dirPath;
        try {
            File dir = new File(dirPath);
            // Recursion climbs to the nearest existing ancestor, then creates one level per
            // return. For /a/b/c with only /a present, b is made and then c. This branch returns
            // the absolute path; the other returns dirPath as given.
            if (dir.getParentFile().exists()) {
                Logger.i("----- 创建文件夹"+dir.getAbsolutePath());
                dir.mkdir();
                filePath = dir.getAbsolutePath();
            } else {
                createDir(dir.getParentFile().getAbsolutePath());
                Logger.i("----- 创建文件夹"+dir.getAbsolutePath());
                dir.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }

    public static String getParentPath(String filePath) {
        String parentPath = "";
        // first try '/'
        int pos = filePath.lastIndexOf('/');
        // if not, try windows '\'
        if(pos < 0){
            pos = filePath.lastIndexOf('\\');
        }
        // The separator is kept: "/d/x/a.txt" gives "/d/x/", and a path with no separator gives
        // "".
        if (pos >= 0) {
            parentPath = filePath.substring(0, pos + 1);
        }
        return parentPath;
    }

    public static boolean isParentExisting(String filePath) {
        return fileExists(getParentPath(filePath));
    }

    public static boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    public static boolean makeDirs(String dirPath, boolean multi) {
        boolean result = true;
        File file = new File(dirPath);
        if (multi) {
            result = file.mkdirs();
        } else {
            result = file.mkdir();
        }
        // mkdir and mkdirs return false for a directory that already exists, so falling back to
        // exists() counts that case as success.
        if (!result) {
            result = file.exists();
        }
        return result;
    }


    /**
     * 把InputStream写入文件
     */
    public static File saveStream(InputStream stream, String filePath, boolean overwrite) throws Exception {
        File file = null;
        // The parent path keeps its trailing separator, so isParentExisting tests that same
        // directory: "/d/x/" maps to "/d/x/" again.
        String pathname = getParentPath(filePath);
        if (!isParentExisting(pathname)) {
            makeDirs(pathname, true);    //创建父目录
        }
        // Without overwrite, a clash gets a timestamp before the extension, turning "/d/a.txt"
        // into "/d/a_<millis>.txt". A name with no dot gets the suffix at the end.
        if (!overwrite && fileExists(filePath)) {
            if (filePath.contains(".")) {
                String ext = filePath.substring(filePath.lastIndexOf("."));
                String pre = filePath.substring(0, filePath.lastIndexOf("."));

                filePath = pre + "_" + System.currentTimeMillis() + ext;
            } else {
                filePath += "_" + System.currentTimeMillis();
            }
        }
        FileOutputStream output = null;
        try {
            file = new File(filePath);
            output = new FileOutputStream(file);
            // Copies in 1 KB chunks until read() returns -1.
            byte[] buffer = new byte[1024];
            int read = 0;
            while (true) {
                read = stream.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // Any write failure is rethrown wrapped. The finally block closes both the output and
            // the caller's input stream on every path. The returned File reflects any rename made
            // above.
            throw new Exception("写文件错误", e);
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if(stream != null){
                    stream.close();
                }
                Logger.d("downloadSuccess");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;//返回生成文件
    }


    /**
     * 写入文件
     */
    public static void writeString(String filePath, String content) {
        FileOutputStream fos;
        try {
            // Replaces any existing content and encodes with the platform default charset.
            fos = new FileOutputStream(filePath);
            OutputStreamWriter writer = new OutputStreamWriter(fos);
            writer.write(content);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 格式化单位
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        String fileSizeString = "";
        // Thresholds are powers of 1024. 1536 gives "1.50K" and 5242880 gives "5.00M", always with
        // two decimals.
        if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "K";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /**
     * 递归删除目录下的所有文件及子目录下所有文件. 最后删除文件夹自身
     *
     * @param dir 将要删除的文件目录
     * @return boolean 最后一次删除（文件或文件夹自身）是否成功
     */
    public static boolean deleteRecursively(File dir) throws IOException {
        boolean result = false;
        try {

            // A null or nonexistent path matches neither branch and returns false.
            if (dir != null && dir.isFile()) {
                result = dir.delete();
            }else if(dir !=null && dir.isDirectory()){
                File[] files = dir.listFiles();

                // listFiles() returns null for an unreadable directory, which is then deleted
                // directly.
                if (files == null || files.length == 0) {
                    result = dir.delete();
                }else{
                    int size = files.length;
                    for (int i = 0; i < size; i++) {
                        File foundFile = files[i];
                        // Child results are ignored. Only the final delete of dir counts, and it
                        // fails if any child remains.
                        deleteRecursively(foundFile);
                    }
                    result = dir.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 取得文件夹大小
     */
    public static long getFolderSize(String folderPath) throws Exception {
        long size = 0;
        File file = new File(folderPath);
        try {
            // A path that is not a directory makes listFiles() null. The exception is caught and 0
            // is returned, or the running total for nested calls.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size += getFolderSize(fileList[i].getAbsolutePath());
                } else {
                    size += fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public static String getCacheSize(Context mContext){
        String cacheDir = getCacheDirPath(mContext);
        long cacheSize = 0;
        try {
            // A failure in any step is caught, keeping the size counted so far, which is still
            // formatted.
            cacheSize = getFolderSize(cacheDir); //获取存缓存文件大小
            // The network and image caches lie in the internal cache, already counted when that
            // is cacheDir.
            if (!new File(cacheDir).equals(mContext.getCacheDir())) {
                //获取网络缓存大小
                cacheSize += getFolderSize(new File(ReaderApplication.getInstance().getApplicationContext().getCacheDir(), "HttpCache").getPath());
                //获取图片缓存
                cacheSize += ImageCache.getInstance().getCacheSize();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return formatFileSize(cacheSize);
    }

    /**
     * 清除缓存
     */
    public static boolean clearCache(Context mContext)  {
        boolean result = false;
        File file = new File(getCacheDirPath(mContext));
        try {
            // deleteRecursively catches its own exceptions, so the image cache is cleared after
            // it. The result only reports whether the cache directory itself was removed.
            result = deleteRecursively(file);
            ImageCache.getInstance().clearAll();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isFileExisting(File file){
        // Null-safe, unlike fileExists, which needs a path string.
        return file != null && file.exists();
    }


}
