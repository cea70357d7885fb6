package com.bellelio.app.bookstore.http.service;

import com.bellelio.app.bookstore.http.response.PCommonResp;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.c_2;

/**
 * Each Java parameter is sent under the query name in its annotation. For example, getBaoZhiUrl
 * sends its argument as baozhiname, not cnki. Responses are a raw PCommonResp.
 */
public interface ResourceApi {
    /*=====================报纸期刊======================*/
    // 获取期刊Url
    @GET("nongtouch_api/api/XBF/Get_QiKanUrl")
    c_2<PCommonResp> getQiKanUrl(@Query("filename") String cnki);
    // 获取报纸Url
    @GET("nongtouch_api/api/XBF/Get_BaoZhiUrl")
    c_2<PCommonResp> getBaoZhiUrl(@Query("baozhiname") String cnki);

    /*=====================视频======================*/
    // 获取视频Url
    @GET("nongtouch_api/api/SXN/Get_VideoUrl")
    c_2<PCommonResp> getVideoUrl(@Query("filename") String cnki);

}
