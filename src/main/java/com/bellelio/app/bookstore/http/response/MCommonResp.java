/*
 * Reply wrapper whose status travels in errorCode and whose payload is in the field named date,
 * plus the sign and args strings. toString reports only code, message, time and payload.
 */
package com.bellelio.app.bookstore.http.response;

import java.io.Serializable;

public class MCommonResp<T> implements Serializable {

    /**
     * 返回异常1的描述
     */
    public String errorMsg;
    /**
     * 返回状态码
     */
    public String errorCode;
    /**
     * 返回时间2
     */
    public String time;
    /**
     * 业务数据3
     */
    public T date;
    public String sign;
    public String args;


    @Override
    public String toString() {
        return "CommonResp{" +
                "state='" + errorCode + '\'' +
                ", msg='" + errorMsg + '\'' +
                ", time='" + time + '\'' +
                ", data=" + date +
                '}';
    }
}
