/*
 * One published message with its title, content, link, id, publishing org and portrait. time reads
 * the publishTime key.
 */
package com.bellelio.app.bookstore.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessageBean implements Serializable {
    // 消息标题
    public String title;
    // 消息内容
    public String content;
    // 消息链接
    public String url;
    // 消息id
    public String id;
    // 消息发布机构
    public String publishOrg;
    // 消息发布时间
    @SerializedName("publishTime")
    public String time;

    public String portrait;

    public MessageBean() {

    }
}
