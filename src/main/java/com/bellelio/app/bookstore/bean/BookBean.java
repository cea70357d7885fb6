/*
 * Describes a book and its files as parsed from JSON, plus screen state such as isEdit and
 * isSelected. Books with the same non-null id count as equal and share a hash code.
 */
package com.bellelio.app.bookstore.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BookBean implements Serializable {

    //用户id
    public String user_Id;
    //书的id
    public String bookId;
    //书的名称
    public String name;
    //书的封面
    public String url;
    //书的作者
    public String author;
    
    public String id;
    public String title;
    public String cover;
    /**
     * description is read from the describ key.
     */
    @SerializedName("describ")
    public String description;

    //isbn号码
    public String isbn;

    //书的简介
    public String bookIntroduction;

    //作者简介
    public String authorIntroduction;

    //出版社
    public String publishingOrgName;

    //分类
    public String classificationName;
    
    public ArrayList<String> format;

    //文件的保存路径
    @SerializedName("filesPathList")
    public ArrayList<FilePath> pathList;

    //书的文件id
    public String fileId;

    //下面是书的其他几个属性
    public int addImageId;
    public boolean isEdit;
    public boolean isSelected;

    public ArrayList<BookBean> list;
    public String poster;

    //阅读次数
    public String readreCount;

    public String flag;

    public BookBean() {

    }

    /**
     * A non-BookBean or null argument, or a null id on this bean, throws inside the try. The
     * exception is printed and identity comparison decides instead. For example, two separate
     * beans that both have id "42" are equal.
     */
    @Override
    public boolean equals(Object o) {
        try {
            BookBean book = (BookBean) o;
            return this.id.equals(book.id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

    /**
     * Stays consistent with equals: equal non-null ids give equal hashes, and a null id falls back
     * to the identity hash, just as equals falls back to identity.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : super.hashCode();
    }

    public static class FilePath implements Serializable {
        @SerializedName("fileResourcePath")
        public String path;
    }

}
