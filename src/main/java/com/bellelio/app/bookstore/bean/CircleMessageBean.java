/*
 * Holds one message with its poster, book, text and like and comment counts. Gson renames keys
 * such as user_id, userPortrait, describ and createDate.
 */
package com.bellelio.app.bookstore.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CircleMessageBean implements Serializable {

    public String id;

    @SerializedName("user_id")
    public String userId;

    public String fileId;

    @SerializedName("userName")
    public String username;

    public String bookName;

    @SerializedName("userPortrait")
    public String portrait;

    @SerializedName("describ")
    public String content;

    @SerializedName("bookDescribe")
    public String description;

    public String cover;

    @SerializedName("createDate")
    public String time;

    @SerializedName("likesCount")
    public String thumbCount;

    /**
     * isThumb reads the likes key while thumbCount reads likesCount, and both arrive as strings.
     */
    @SerializedName("likes")
    public String isThumb;

    @SerializedName("commentCount")
    public String commentCount;

    public String author;

    public ArrayList<CircleMessageBean> list;

    public CircleMessageBean() {

    }
}
