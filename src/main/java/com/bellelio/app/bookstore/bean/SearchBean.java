/*
 * One row of search_result_table, as written and read back by SearchDbManager.
 */
package com.bellelio.app.bookstore.bean;

import java.io.Serializable;

public class SearchBean implements Serializable {

    /**
     * Set only when rows are read back. Insert leaves it out, so SQLite assigns it.
     */
    public int id;
    public String userId;
    public String columnType;
    public String searchKey;
    public String searchTime;
    public String remark;

    public SearchBean() {

    }

    /**
     * Leaves id at 0, since the bean is built before insert and the row id is not known yet.
     */
    public SearchBean(String userId, String columnType, String searchKey,
                      String searchTime, String remark) {
        super();
        this.userId = userId;
        this.columnType = columnType;
        this.searchKey = searchKey;
        this.searchTime = searchTime;
        this.remark = remark;
    }

}
