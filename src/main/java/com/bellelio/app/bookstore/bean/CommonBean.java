/*
 * An item in a mixed list, where type selects one of the four layouts named by the constants
 * below.
 */
package com.bellelio.app.bookstore.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommonBean implements Serializable {

    /**
     * TYPE_TWO and TYPE_BOOK add the values 2 and 3, beyond the two values named in the comment on
     * type.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_BOOK = 3;

    public int type;//item的类型  0 标题  1 广播

    public String img;
    public String title;
    public String date;
    public String resource_type;
    public String url;
    public String content;

    public String time;

    public ArrayList<CommonBean> list;

    public CommonBean() {

    }
}
