/*
 * Represents one collected item of any kind, with a nested list for pages of results and
 * isSelected for selection on screen. title, description, browse and time read the keys name,
 * describ, playBack and createDate.
 */
package com.bellelio.app.bookstore.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectionBean implements Serializable {

    /**
     * The kind codes skip values (1, 2, 4, 9), so treat them as separate tags, not as a range.
     */
    public static final int BOOK_TYPE = 1;
    public static final int VIDEO_TYPE = 2;
    public static final int ARTICLE_TYPE = 4;
    public static final int NEWSPAPER_TYPE = 9;

    public String userid;
    public String id;
    public String fileId;
    public String columnType;//栏目类型
    @SerializedName("name")
    public String title;
    public String type;
    public String cover;
    public String flag;
    public String author;
    public String url;
    @SerializedName("describ")
    public String description;
    public String duration;
    @SerializedName("playBack")
    public String browse;
    @SerializedName("createDate")
    public String time;
    public String portrait;

    public String lasted;

    public ArrayList<CollectionBean> list;

    public boolean isSelected;

    public CollectionBean() {

    }


}
