/*
 * Holds one log entry of any column type, with a nested list for pages of entries. columnType
 * reads type, browse reads playBack, cover reads imgurl and description reads describ.
 */
package com.bellelio.app.bookstore.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LogBean implements Serializable {

    public String user_Id;
    public String id;
    @SerializedName("type")
    public String columnType;
    public String title;
    public String author;
    public String url;
    @SerializedName("playBack")
    public String browse;
    public String duration;
    public String count;
    public String lasted;

    /**
     * A long, unlike the string dates in most of these beans, so createDate must arrive as a
     * number.
     */
    @SerializedName("createDate")
    public long time;

    public String bookName;

    @SerializedName("describ")
    public String description;

    public String portrait;

    @SerializedName("imgurl")
    public String cover;

    public String date;
    /**
     * fileid and fileId are separate fields, filled from JSON keys that differ only in case.
     */
    public String fileid;

    public String fileId;

    public ArrayList<LogBean> list;

    public LogBean() {

    }
}
