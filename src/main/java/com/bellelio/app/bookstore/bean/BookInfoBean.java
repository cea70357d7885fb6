package com.bellelio.app.bookstore.bean;

import java.io.Serializable;

/**
 * collectionId and bookShelfId are ints, so they read as 0 when absent from the JSON.
 */
public class BookInfoBean implements Serializable {

    //判断是否加入收藏 若没有该字段或者为空字符串 则没有收藏
    public String whetherCollection;
    //对应收藏的id
    public int collectionId;

    //判断是否借阅 若没有该字段或者为空字符串 则没有借阅
    public String whetherBookShel;
    //对应借阅的id
    public int bookShelfId;

    //阅读数
    public String readreCount;

    public BookInfoBean() {

    }
}
