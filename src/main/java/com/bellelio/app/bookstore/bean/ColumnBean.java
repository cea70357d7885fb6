/*
 * Describes one column with its media items. id, columnType and title read columnId, resType and
 * columnName, and isCheck holds screen state.
 */
package com.bellelio.app.bookstore.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ColumnBean implements Serializable {

    @SerializedName("columnId")
    public String id;

    @SerializedName("resType")
    public String columnType;

    @SerializedName("columnName")
    public String title;

    public String hasChild;
    
    public ArrayList<MediaBean> list;

    public boolean isCheck;

    public ColumnBean() {

    }
}
