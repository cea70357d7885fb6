/*
 * Holds one activity as parsed by Gson. title, link and imgUrl read the JSON keys activityName,
 * activityLink and cover, and the other fields keep their own names.
 */
package com.bellelio.app.bookstore.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActivityBean implements Serializable {

    //活动编号
    public String activityId;

    @SerializedName("activityName")
    public String title;

    //活动内容
    public String text;

    //活动创建时间
    public String createTime;

    //活动机构
    public String orgAccId;

    //活动链接
    @SerializedName("activityLink")
    public String link;

    //图片链接
    @SerializedName("cover")
    public String imgUrl;


    public ActivityBean() {

    }


}
