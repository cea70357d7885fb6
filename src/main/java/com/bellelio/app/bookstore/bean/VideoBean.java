/*
 * One video parsed from snake_case JSON keys such as video_id, video_name, collection_name and
 * preview_url; cover keeps its own name.
 */
package com.bellelio.app.bookstore.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoBean implements Serializable {

    @SerializedName("video_id")
    public String videoId;

    @SerializedName("video_name")
    public String videoName;

    @SerializedName("is_video")
    public String isVideo;

    public String cover;

    @SerializedName("collection_name")
    public String columnName;

    @SerializedName("preview_url")
    public String previewUrl;

    public VideoBean() {

    }
}
