/*
 * One comment with its author, text and date, keyed to a bookFriendId, plus a nested list of
 * comments.
 */
package com.bellelio.app.bookstore.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentBean implements Serializable {

    public String id;

    public String user_Id;
    public String bookFriendId;
    public String userName;
    public String userPortrait;
    public String comment;
    public String createDate;

    public ArrayList<CommentBean> list;

    public CommentBean() {

    }
}
