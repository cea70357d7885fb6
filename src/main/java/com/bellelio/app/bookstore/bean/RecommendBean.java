/*
 * Carries one recommended column, named and identified by columnName and columnId, together with
 * the media items listed under it.
 */
package com.bellelio.app.bookstore.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * list is read from recommendResList and columnType from columnKindDes.
 */
public class RecommendBean implements Serializable {

    public String columnName;
    public String columnId;

    @SerializedName("columnKindDes")
    public String columnType;

    @SerializedName("recommendResList")
    public ArrayList<MediaBean> list;

    public RecommendBean() {

    }
}
