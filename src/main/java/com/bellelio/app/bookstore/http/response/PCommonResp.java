/*
 * Reply wrapper holding only an error message and a Url string, both public fields set by whoever
 * fills the object.
 */
package com.bellelio.app.bookstore.http.response;

import java.io.Serializable;

public class PCommonResp implements Serializable {

    /**
     * 返回异常1的描述
     */
    public String errorMsg;
    public String Url;


    @Override
    public String toString() {
        return "PCommonResp{" +
                "errorMsg='" + errorMsg + '\'' +
                ", Url='" + Url + '\'' +
                '}';
    }

}
