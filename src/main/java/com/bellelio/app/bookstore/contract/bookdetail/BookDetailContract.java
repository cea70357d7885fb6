/*
 * Presenter side of the book detail page. Adding to the shelf takes a parameter map, while
 * removing takes only a form id.
 */
package com.bellelio.app.bookstore.contract.bookdetail;

import java.util.HashMap;

/**
 * 图书详情：详情、书架与收藏状态、加入与移除书架、阅读上报
 */
public interface BookDetailContract {

    void loadBookDetail();

    void loadShelfState();

    void reportBookRead(String resName, String bookId, String typeName, String describe, String imgSrc, String author);

    void addToShelf(HashMap<String, String> parameters);

    void removeFromShelf(String formId);
}
