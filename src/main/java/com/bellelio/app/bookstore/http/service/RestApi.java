/*
 * Retrofit interface for the rest/ endpoints. Each method POSTs one form field named inParam and
 * returns an RxJava Observable of CommonResp, typed by the bean or list that endpoint yields. The
 * caller packs the whole request into that one string, so its format is set outside this
 * interface. The interface itself fixes only the path and the response type.
 */
package com.bellelio.app.bookstore.http.service;

import com.bellelio.app.bookstore.bean.ActivityBean;
import com.bellelio.app.bookstore.bean.AdvertBean;
import com.bellelio.app.bookstore.bean.BookBean;
import com.bellelio.app.bookstore.bean.ColumnBean;
import com.bellelio.app.bookstore.bean.EnterpriseBean;
import com.bellelio.app.bookstore.bean.MachineBean;
import com.bellelio.app.bookstore.bean.MediaBean;
import com.bellelio.app.bookstore.bean.MessageBean;
import com.bellelio.app.bookstore.bean.RecommendBean;
import com.bellelio.app.bookstore.bean.SharedBean;
import com.bellelio.app.bookstore.bean.StyleBean;
import com.bellelio.app.bookstore.bean.UserBean;
import com.bellelio.app.bookstore.http.response.CommonResp;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Most endpoints return an ArrayList payload. login, getBookInfo and getOrgInfoByOrgId return a
 * single bean, getUserIdByPhone returns a String, and putCountData and updatePwd return an untyped
 * CommonResp. Every method takes the same single String parameter, so calling the wrong one still
 * compiles; only the path and the expected response type differ.
 */
public interface RestApi {

     /**
      * Uploads count data. The response has no typed payload, so callers only get the CommonResp
      * envelope.
      */
     @FormUrlEncoded
     @POST("rest/putCountData")
     Observable<CommonResp> putCountData(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/queryAdvertisingList")
    Observable<CommonResp<ArrayList<AdvertBean>>> queryAdvertisingList(@Field("inParam") String inParam);

    //query
   @FormUrlEncoded
   @POST("rest/getUserNames")
   Observable<CommonResp<ArrayList<MachineBean>>> getUserNames(@Field("inParam") String inParam);

    /**
     * Returns the user bean inside CommonResp. Credentials, like every other input here, travel
     * inside the inParam string in the form body, not in the URL.
     */
    @FormUrlEncoded
    @POST("rest/login")
    Observable<CommonResp<UserBean>> login(@Field("inParam") String inParam);

    /**
     * Password change. The result is an untyped CommonResp, so success has to be read from the
     * envelope itself.
     */
    @FormUrlEncoded
    @POST("rest/updatePwd")
    Observable<CommonResp> updatePwd(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/getUserIdByPhone")
    Observable<CommonResp<String>> getUserIdByPhone(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/getFirstLevelColumnList")
    Observable<CommonResp<ArrayList<ColumnBean>>> getFirstLevelColumnList(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/getRecommendedResourcesList")
    Observable<CommonResp<ArrayList<RecommendBean>>> getRecommendedResourcesList(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/getNewColumResByColumnId")
    Observable<CommonResp<ArrayList<MediaBean>>> getNewColumResByColumnId(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/getColumnNameByFColumnId")
    Observable<CommonResp<ArrayList<MediaBean>>> getColumnNameByFColumnId(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/getColumResByColumnId")
    Observable<CommonResp<ArrayList<MediaBean>>> getColumResByColumnId(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/getNextLevelColumnDetailByFColumnId")
    Observable<CommonResp<ArrayList<MediaBean>>> getNextLevelColumnDetailByFColumnId(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/getBookInfo")
    Observable<CommonResp<BookBean>> getBookInfo(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/getCnkiGroupInformation")
    Observable<CommonResp<ArrayList<MediaBean>>> getCnkiGroupInformation(@Field("inParam") String inParam);

   //query
   @FormUrlEncoded
   @POST("rest/getCnkiDetailInformation")
   Observable<CommonResp<ArrayList<MediaBean>>> getCnkiDetailInformation(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/getContactsList")
    Observable<CommonResp<ArrayList<UserBean>>> getContactsList(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/getSpecialActivitiesList")
    Observable<CommonResp<ArrayList<ActivityBean>>> getSpecialActivitiesList(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/queryNoticeList")
    Observable<CommonResp<ArrayList<MessageBean>>> queryNoticeList(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/getOrgResByOrgIdAndResType")
    Observable<CommonResp<ArrayList<SharedBean>>> getOrgResByOrgIdAndResType(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/getOrgInfoByOrgId")
    Observable<CommonResp<EnterpriseBean>> getOrgInfoByOrgId(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/search")
    Observable<CommonResp<ArrayList<MediaBean>>> search(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/getStyleResInfo")
    Observable<CommonResp<ArrayList<StyleBean>>> getStyleResInfo(@Field("inParam") String inParam);

}
