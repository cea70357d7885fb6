/*
 * Holds an enterprise's name, introduction and website. The introduction and website read the keys
 * enterpriseIntroduction and enterpriseWebSite.
 */
package com.bellelio.app.bookstore.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnterpriseBean implements Serializable {

    public String enterpriseName;

    @SerializedName("enterpriseIntroduction")
    public String introduction;

    @SerializedName("enterpriseWebSite")
    public String url;

    public EnterpriseBean() {

    }
}
