/*
 * Generic wrapper for a server reply: a status string, a message, a time and a typed payload.
 * isSuccess is true only when state equals "S"; a null state counts as failure.
 */
package com.bellelio.app.bookstore.http.response;

import java.io.Serializable;

public class CommonResp<T> implements Serializable {

    /**
     * 返回异常1的描述
     */
    public String msg;
    /**
     * 返回状态 S-成功
     */
    public String state;
    /**
     * 返回时间2
     */
    public String time;
    /**
     * 业务数据3
     */
    public T data;

    public String sysCode;

    public boolean isSuccess() {
        return "S".equals(state);
    }


    @Override
    public String toString() {
        return "CommonResp{" +
                "state='" + state + '\'' +
                ", msg='" + msg + '\'' +
                ", time='" + time + '\'' +
                ", data=" + data +
                '}';
    }
}
