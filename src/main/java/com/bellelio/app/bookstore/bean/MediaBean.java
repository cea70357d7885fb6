/*
 * Serves as one general media item or column node, with fields for books, videos, audio, articles,
 * periodicals and newspapers, of which only those for its kind are filled. A column node holds its
 * children in list, read from resList, so the tree can nest to any depth. Many fields read
 * differently named keys through SerializedName, including snake_case keys such as max_date and
 * max_period.
 */
package com.bellelio.app.bookstore.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MediaBean implements Serializable {

    /**
     * Kinds 0 to 8 are consecutive here. This differs from the codes in CollectionBean, where
     * NEWSPAPER_TYPE is 9 rather than 7.
     */
    public static final int TITLE_TYPE = 0;
    public static final int BOOK_TYPE = 1;
    public static final int VIDEO_TYPE = 2;
    public static final int AUDIO_TYPE = 3;
    public static final int ARTICLE_TYPE = 4;
    public static final int CLASSIFY_TYPE = 5;
    public static final int PERIODICAL_TYPE = 6;
    public static final int NEWSPAPER_TYPE = 7;
    public static final int RECOMMEND_NEWSPAPER_TYPE = 8;

    //对应的报纸文件名
    public String paperName;
    public boolean isCheck;
    public String columnId;//栏目id
    public String columnName;//栏目name
    @SerializedName("columnKindDes")
    public String columnType;//栏目type
    /**
     * isChild holds the hasChild string as sent, not a boolean.
     */
    @SerializedName("hasChild")
    public String isChild;//是否有子节点
    public int columnPosition;//栏目的位置
    @SerializedName("resList")
    public ArrayList<MediaBean> list;//子资源
    /**
     * date is a long, while time, period and lasted further down are strings.
     */
    public long date;
    public String id;//当前item id
    public String audio_is_playing;//(item audio 是否在播放声音)


    /**
     * The periodical fields read externalSource and max_ keys. lastedDate is a long, and
     * splitCover reads max_file_name.
     */
    @SerializedName("externalSourceId")
    public String periodicalId;

    @SerializedName("externalSourceName")
    public String periodicalName;

    @SerializedName("externalSourcePeriods")
    public String periodicalLasted;

    /**
     * periodicalTitle reads external_source_name, while external_source_id below keeps its raw key
     * name.
     */
    @SerializedName("external_source_name")
    public String periodicalTitle;

    @SerializedName("source")
    public String periodicalSource;

    @SerializedName("max_date")
    public long lastedDate;

    public String resType;

    @SerializedName("max_unit")
    public String unit;

    @SerializedName("max_file_name")
    public String splitCover;

    public String videoId;
    public String videoName;
    public String bookName;
    public String author;
    public String cover;
    public String duration;//时间

    public String browse;//阅读数

    public String title;
    public String url;
    public String content;

    @SerializedName("book_type_code_name")
    public String outVideoName;

    public String isVideo;

    public String external_source_id;

    @SerializedName("mainTitle")
    public String articleName;


    public String fileName;

    @SerializedName("resourceFormat")
    public String visualFormat;

    //总数
    public String totalCount;

    public String articleId;//文章id

    public String bookId;

    public String description;

    public String time;

    //期数
    @SerializedName("max_period")
    public String lasted;
    //文件名
    public String file_name;
    //时间
    public String period;

    public String type_name;
    //封面
    public String previewUrl;

    public String type;

    //视频封面
    public String videoCover;

    //数据来源
    public String press;

    //报纸名称
    public String paper_name;

    //用来保存头像的地址
    public String portrait;

    public MediaBean() {

    }

}
