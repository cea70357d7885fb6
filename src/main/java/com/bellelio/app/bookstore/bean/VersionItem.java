/*
 * Holds a version record for update checks, which toString prints. type reads mustUpdate and
 * apkUrl reads downloadUrl.
 */
package com.bellelio.app.bookstore.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VersionItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Fields start as empty strings, so one missing from the JSON stays empty. status has no
     * default, and toString leaves it out.
     */
    public String versionCode = "";
    public String versionName = "";
    @SerializedName("mustUpdate")
    public String type = "";
    public String description = "";
    @SerializedName("downloadUrl")
    public String apkUrl = "";
    public String status;
    @SerializedName("platform")
    public String platform = "";

    public VersionItem() {
    }

    @Override
    public String toString() {
        return "VersionItem{" +
                "versionCode='" + versionCode + '\'' +
                ", versionName='" + versionName + '\'' +
                ", type='" + type + '\'' +
                ", descrption='" + description + '\'' +
                ", apkUrl='" + apkUrl + '\'' +
                ", platform='" + platform + '\'' +
                '}';
    }
}
