/*
 * One style with its id, name, description, platform and delete flag. Its files are read from
 * styleFilePathList as FileBean entries.
 */
package com.bellelio.app.bookstore.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class StyleBean implements Serializable {

    public String styleId;
    public String styleName;
    public String styleDescription;
    public String platformId;
    public String isDelete;

    @SerializedName("styleFilePathList")
    public ArrayList<FileBean> filePathList;

    /**
     * Metadata for one style file: path, size, name, flag and remake, all mapped by field name.
     */
    public static class FileBean implements Serializable {
        public String id;
        public String filePath;
        public String fileSize;
        public String fileName;
        public String flag;
        public String remake;
    }
}
