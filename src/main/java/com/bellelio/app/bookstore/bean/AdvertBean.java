/*
 * Carries one advertisement parsed from JSON, with an optional list of pictures. Gson renames keys
 * such as advertisingName to title, picture to cover and advertisingLink to url.
 */
package com.bellelio.app.bookstore.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AdvertBean implements Serializable {
    @SerializedName("advertisingId")
    public String id;

    @SerializedName("advertisingName")
    public String title;

    public String advSubtitle;

    @SerializedName("picture")
    public String cover;

    @SerializedName("advertisingType")
    public String type;

    @SerializedName("advertisingPosition")
    public String position;

    @SerializedName("advertisingLink")
    public String url;

    public String number;

    public ArrayList<Picture> pictures;

    /**
     * One picture belonging to an advert. cover reads the filePath key and linkUrl reads
     * externalUrl; the other fields map by name.
     */
    public static class Picture implements Serializable{
        public String id;
        @SerializedName("filePath")
        public String cover;
        public String resId;
        @SerializedName("externalUrl")
        public String linkUrl;
        public String resType;
        public String resTitle;
        public String picId;
    }


}
