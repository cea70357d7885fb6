/*
 * Retrofit GET endpoints that look up the URL of a journal, a newspaper or a video by name. Each
 * returns an RxJava Observable of an untyped PCommonResp.
 */
package com.bellelio.app.bookstore.http.service;

import com.bellelio.app.bookstore.http.response.PCommonResp;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Each method's parameter is named cnki, but the query key sent is the one in its annotation,
 * either filename or baozhiname.
 */
public interface ResourceApi {
    /*=====================报纸期刊======================*/
    // 获取期刊Url
    @GET("nongtouch_api/api/XBF/Get_QiKanUrl")
    Observable<PCommonResp> getQiKanUrl(@Query("filename") String cnki);
    // 获取报纸Url
    @GET("nongtouch_api/api/XBF/Get_BaoZhiUrl")
    Observable<PCommonResp> getBaoZhiUrl(@Query("baozhiname") String cnki);

    /*=====================视频======================*/
    // 获取视频Url
    @GET("nongtouch_api/api/SXN/Get_VideoUrl")
    Observable<PCommonResp> getVideoUrl(@Query("filename") String cnki);

}
