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

import rx.c_2;

/**
 * Every endpoint here is a form-encoded POST carrying a single field, inParam, which holds the
 * whole request. Each response is wrapped in CommonResp, and the type argument gives the payload
 * shape: a list for the query calls, a single bean for login, getBookInfo and getOrgInfoByOrgId,
 * and a String for getUserIdByPhone. The paths have no leading slash, so Retrofit resolves them
 * relative to the base URL's path.
 */
public interface RestApi {

     /**
      * This call, like updatePwd, uses a raw CommonResp with no payload type, so callers only
      * check the status.
      */
     @FormUrlEncoded
     @POST("rest/putCountData")
     c_2<CommonResp> putCountData(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/queryAdvertisingList")
    c_2<CommonResp<ArrayList<AdvertBean>>> queryAdvertisingList(@Field("inParam") String inParam);

    //query
   @FormUrlEncoded
   @POST("rest/getUserNames")
   c_2<CommonResp<ArrayList<MachineBean>>> getUserNames(@Field("inParam") String inParam);

    /**
     * login returns the user as a single UserBean rather than a list.
     */
    @FormUrlEncoded
    @POST("rest/login")
    c_2<CommonResp<UserBean>> login(@Field("inParam") String inParam);

    @FormUrlEncoded
    @POST("rest/updatePwd")
    c_2<CommonResp> updatePwd(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/getUserIdByPhone")
    c_2<CommonResp<String>> getUserIdByPhone(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/getFirstLevelColumnList")
    c_2<CommonResp<ArrayList<ColumnBean>>> getFirstLevelColumnList(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/getRecommendedResourcesList")
    c_2<CommonResp<ArrayList<RecommendBean>>> getRecommendedResourcesList(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/getNewColumResByColumnId")
    c_2<CommonResp<ArrayList<MediaBean>>> getNewColumResByColumnId(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/getColumnNameByFColumnId")
    c_2<CommonResp<ArrayList<MediaBean>>> getColumnNameByFColumnId(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/getColumResByColumnId")
    c_2<CommonResp<ArrayList<MediaBean>>> getColumResByColumnId(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/getNextLevelColumnDetailByFColumnId")
    c_2<CommonResp<ArrayList<MediaBean>>> getNextLevelColumnDetailByFColumnId(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/getBookInfo")
    c_2<CommonResp<BookBean>> getBookInfo(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/getCnkiGroupInformation")
    c_2<CommonResp<ArrayList<MediaBean>>> getCnkiGroupInformation(@Field("inParam") String inParam);

   //query
   @FormUrlEncoded
   @POST("rest/getCnkiDetailInformation")
   c_2<CommonResp<ArrayList<MediaBean>>> getCnkiDetailInformation(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/getContactsList")
    c_2<CommonResp<ArrayList<UserBean>>> getContactsList(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/getSpecialActivitiesList")
    c_2<CommonResp<ArrayList<ActivityBean>>> getSpecialActivitiesList(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/queryNoticeList")
    c_2<CommonResp<ArrayList<MessageBean>>> queryNoticeList(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/getOrgResByOrgIdAndResType")
    c_2<CommonResp<ArrayList<SharedBean>>> getOrgResByOrgIdAndResType(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/getOrgInfoByOrgId")
    c_2<CommonResp<EnterpriseBean>> getOrgInfoByOrgId(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/search")
    c_2<CommonResp<ArrayList<MediaBean>>> search(@Field("inParam") String inParam);

    //query
    @FormUrlEncoded
    @POST("rest/getStyleResInfo")
    c_2<CommonResp<ArrayList<StyleBean>>> getStyleResInfo(@Field("inParam") String inParam);

}
