/*
 * Holds a user's profile and login fields, including token and password. Gson renames userName,
 * userZch, user_Id and enterprise, and showName picks which name to display.
 */
package com.bellelio.app.bookstore.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserBean implements Serializable {

    /**
     * userId and id are separate fields: id reads the user_Id key, while userId reads its own
     * name.
     */
    public String userId;
    
    public String address;
    public String job;
    public String department;
    public String position;
    public String orgId;
    public String userPortrait;
    public String remark;
    public String sex;
    public String accId;

    //用户名
    @SerializedName("userName")
    public String username;
    //型号
    public String uname;
    //姓名
    public String name;

    public String password;

    public String token;

    //机器名称
    @SerializedName("userZch")
    public String machineName;

    //电话号
    public String phone;
    //用户id
    @SerializedName("user_Id")
    public String id;
    //邮箱
    public String email;

    @SerializedName("enterprise")
    public String company;

    public String header;

    public UserBean() {

    }

    /**
     * Returns the first non-empty value among username, uname, name, machineName and phone, in
     * that order, or an empty string when all are empty or null. For example, with username empty
     * and uname "A7", it returns "A7".
     */
    public String showName() {
        String str = "";
        if (!TextUtils.isEmpty(username)) {
            str = username;
        } else if (!TextUtils.isEmpty(uname)) {
            str = uname;
        } else if (!TextUtils.isEmpty(name)) {
            str = name;
        } else if (!TextUtils.isEmpty(machineName)) {
            str = machineName;
        } else if (!TextUtils.isEmpty(phone)) {
            str = phone;
        }
        return str;
    }

}
