/*
 * One shared book or video, with its cover, format and preview link. time reads the createTime
 * key.
 */
package com.bellelio.app.bookstore.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SharedBean implements Serializable {

    public String bookId;
    public String bookName;
    public String cover;
    public String videoName;
    public String videoId;

    public String format;

    public String previewUrl;

    @SerializedName("createTime")
    public String time;

    //文件路径
    @SerializedName("resourceFilePaths")
    public String url;

    /**
     * url takes resourceFilePaths as a single string, while fileList carries paths one per item.
     */
    public ArrayList<FileItem> fileList;

    public static class FileItem implements Serializable {
        @SerializedName("filePath")
        public String filePath;
    }

    public SharedBean() {

    }
}
