package com.bellelio.app.bookstore.http.service;

import android.support.annotation.NonNull;

import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.bean.ActivityBean;
import com.bellelio.app.bookstore.bean.AdvertBean;
import com.bellelio.app.bookstore.bean.BookBean;
import com.bellelio.app.bookstore.bean.BookInfoBean;
import com.bellelio.app.bookstore.bean.CircleMessageBean;
import com.bellelio.app.bookstore.bean.CollectionBean;
import com.bellelio.app.bookstore.bean.ColumnBean;
import com.bellelio.app.bookstore.bean.CommentBean;
import com.bellelio.app.bookstore.bean.EnterpriseBean;
import com.bellelio.app.bookstore.bean.LogBean;
import com.bellelio.app.bookstore.bean.MachineBean;
import com.bellelio.app.bookstore.bean.MediaBean;
import com.bellelio.app.bookstore.bean.MessageBean;
import com.bellelio.app.bookstore.bean.RecommendBean;
import com.bellelio.app.bookstore.bean.SharedBean;
import com.bellelio.app.bookstore.bean.StyleBean;
import com.bellelio.app.bookstore.bean.UserBean;
import com.bellelio.app.bookstore.bean.VersionItem;
import com.bellelio.app.bookstore.bean.VideoBean;
import com.bellelio.app.bookstore.http.response.CommonResp;
import com.bellelio.app.bookstore.http.response.MCommonResp;
import com.bellelio.app.bookstore.http.response.PCommonResp;
import com.bellelio.app.bookstore.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 总接口类
 */

public class ApiClient {
    private static RestApi resourceApi;
    private static AppApi enjoyApi;
    private static ResourceApi cnkiApi;
    private static BaseApi smsApi;

    private static final Interceptor loggingInterceptor = new Interceptor() {
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            Request request = chain.request();
            Buffer buffer = new Buffer();
            if (request.body() != null) {
                request.body().writeTo(buffer);
            } else {
                com.orhanobut.logger.d.a("-----RetroficService----request.body() == null");
            }
            com.orhanobut.logger.d.c(request.a() + ""
                    + (request.body() != null ? "?" + decodeBody(request.body(), buffer) : ""));
            return chain.proceed(request);
        }
    };
     private static final Interceptor cacheInterceptor = new Interceptor() {
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            Request request = chain.request();
            //无网络时改用缓存
            if (!NetworkUtils.isNetworkAvailable(ReaderApplication.getInstance().getApplicationContext())) {
                request = request.newBuilder().cacheControl(CacheControl.b).build();
                com.orhanobut.logger.d.a("no network",new Object[0]);
            }

            Response response = chain.proceed(request);
            Response responseLatest;
            if (NetworkUtils.isNetworkAvailable(ReaderApplication.getInstance().getApplicationContext())) {
                String cacheControl = request.f().toString();
                responseLatest = response.newBuilder()
                        .a("Cache-Control", cacheControl)
                        .b("Pragma")
                        .build();
            } else {
                responseLatest = response.newBuilder()
                        .a("Cache-Control", "public, only-if-cached, max-stale=" + 24 * 60 * 60)
                        .b("Pragma")
                        .build();
            }
            return responseLatest;
        }
    };

    public static void init(){

        //设置缓存路径
        File baseCache = ReaderApplication.getInstance().getApplicationContext().getCacheDir();
        //设置缓存大小，100Mb
        File httpCacheDirectory = new File(baseCache,"HttpCache");
        int cacheSize = 100 * 1024 * 1024;
        Cache cache =new Cache(httpCacheDirectory,cacheSize);

        OkHttpClient client = new OkHttpClient.Builder()
                .cache(cache)
                .a(true)
                .a(loggingInterceptor)//配置打印okhttp的拦截器
                .a(cacheInterceptor)//设置缓存
                .b(cacheInterceptor)
                .a(20000, TimeUnit.SECONDS)
                .b(20000, TimeUnit.SECONDS)
                .build();


        resourceApi = new Retrofit.Builder()
                .client(client)//okhttp客户端
                .addConverterFactory(GsonConverterFactory.create())//gson转化
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())//rx配置
                .baseUrl("http://203.0.113.10/fh_pubDucResServer/")//baseurl  需注意/
                .build()
                .create(RestApi.class);

        enjoyApi = new Retrofit.Builder()
                .client(client)//okhttp客户端

                .addConverterFactory(GsonConverterFactory.create())//gson转化
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())//rx配置
                .baseUrl("http://reader.example:8082/fhbook/")//baseurl  需注意/

                .build()
                .create(AppApi.class);


        cnkiApi = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl("http://shuwu.cnki.net/")
                .build()
                .create(ResourceApi.class);

        smsApi = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl("http://10.2.175.79/fhsms/")
                .build()
                .create(BaseApi.class);

    }

    @NonNull
    private static String decodeBody(RequestBody requestBody, Buffer buffer) throws UnsupportedEncodingException {

        return requestBody.contentType()!=null && !requestBody.contentType().toString().contains("multipart")
                ?URLDecoder.decode(buffer.r(),"UTF-8"):"null";
    }

    public static Observable<CommonResp> fetchCommon(String url) {
        return resourceApi.fetchCommon(url)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<CommonResp<ArrayList<AdvertBean>>> fetchAdverts(String url) {
        return resourceApi.fetchAdverts(url)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }

    public static Observable<CommonResp<ArrayList<MachineBean>>> fetchMachines(String url) {
        return resourceApi.fetchMachines(url)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }

    public static Observable<CommonResp<UserBean>> fetchUser(String url) {
        return resourceApi.fetchUser(url)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }

    public static Observable<CommonResp> fetchStatus(String url) {
        return resourceApi.fetchStatus(url)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }

    public static Observable<CommonResp<String>> fetchText(String url) {
        return resourceApi.fetchText(url)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<CommonResp<ArrayList<ColumnBean>>> fetchColumns(String url) {
        return resourceApi.fetchColumns(url)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<CommonResp<ArrayList<RecommendBean>>> fetchRecommends(String url) {
        return resourceApi.fetchRecommends(url)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<CommonResp<ArrayList<MediaBean>>> fetchMedia(String url) {
        return resourceApi.fetchMedia(url)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }

    public static Observable<CommonResp<ArrayList<MediaBean>>> fetchMediaList(String url) {
        return resourceApi.fetchMediaList(url)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<CommonResp<ArrayList<MediaBean>>> fetchMediaPage(String url) {
        return resourceApi.fetchMediaPage(url)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }

    public static Observable<CommonResp<ArrayList<MediaBean>>> fetchMediaBatch(String url) {
        return resourceApi.fetchMediaBatch(url)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<CommonResp<BookBean>> fetchBook(String url) {
        return resourceApi.fetchBook(url)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }

    public static Observable<CommonResp<ArrayList<MediaBean>>> fetchMediaItems(String url) {
        return resourceApi.fetchMediaItems(url)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<CommonResp<ArrayList<MediaBean>>> fetchMediaFeed(String url) {
        return resourceApi.fetchMediaFeed(url)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }

    public static Observable<CommonResp<ArrayList<UserBean>>> fetchUsers(String url) {
        return resourceApi.fetchUsers(url)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<CommonResp<ArrayList<MessageBean>>> fetchMessages(String url) {
        return resourceApi.fetchMessages(url)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }

    public static Observable<CommonResp<ArrayList<SharedBean>>> fetchShared(String url) {
        return resourceApi.fetchShared(url)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<CommonResp<ArrayList<ActivityBean>>> fetchActivities(String url) {
        return resourceApi.fetchActivities(url)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }

    public static Observable<CommonResp<EnterpriseBean>> fetchEnterprise(String url) {
        return resourceApi.fetchEnterprise(url)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<CommonResp<ArrayList<MediaBean>>> fetchMediaCollection(String url) {
        return resourceApi.fetchMediaCollection(url)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<CommonResp<ArrayList<StyleBean>>> fetchStyles(String url) {
        return resourceApi.fetchStyles(url)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }

    public static Observable<MCommonResp> submitForm(HashMap<String,String> param){
        return  enjoyApi.submitForm(param)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<MCommonResp> uploadFile(String orgId, String hashNmae, RequestBody file){
        return  enjoyApi.uploadFile(orgId,hashNmae, file)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<MCommonResp<UserBean>> fetchUserProfile(String url){
        return  enjoyApi.fetchUserProfile(url)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<MCommonResp<VersionItem>> checkVersion(String versionCode,String clientType){
        return  enjoyApi.checkVersion(versionCode,clientType)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<MCommonResp> submitComment(HashMap<String,String> body){
        return  enjoyApi.submitComment(body)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<MCommonResp<CircleMessageBean>> fetchCircleMessages(HashMap<String,String> param){
        return  enjoyApi.fetchCircleMessages(param)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<MCommonResp> submitLike(HashMap<String,String> param){
        return  enjoyApi.submitLike(param)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<MCommonResp> submitRating(HashMap<String,String> param){
        return  enjoyApi.submitRating(param)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }

    public static Observable<MCommonResp<CircleMessageBean>> fetchCircleMessageList(String userId,String createTime){
        return  enjoyApi.fetchCircleMessageList(userId, createTime)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<MCommonResp<CommentBean>> fetchComments(HashMap<String,String> param){
        return  enjoyApi.fetchComments(param)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }

    public static Observable<MCommonResp<BookBean>> fetchBookList(String userId, String createTime){
        return  enjoyApi.fetchBookList(userId, "20", createTime)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<MCommonResp<Integer>> fetchCount(HashMap<String,String> param){
        return  enjoyApi.fetchCount(param)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<MCommonResp> markRead(String body){
        return  enjoyApi.markRead(body)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<MCommonResp<CollectionBean>> fetchCollections(HashMap<String,String> param){
        return  enjoyApi.fetchCollections(param)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }

    public static Observable<MCommonResp<Integer>> fetchCollectionCount(HashMap<String,String> param){
        return  enjoyApi.fetchCollectionCount(param)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<MCommonResp> removeItem(String body){
        return  enjoyApi.removeItem(body)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<MCommonResp<BookInfoBean>> fetchBookInfo(HashMap<String,String> param){
        return  enjoyApi.fetchBookInfo(param)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<MCommonResp> submitFeedback(HashMap<String,String> param){
        return  enjoyApi.submitFeedback(param)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<MCommonResp<String>> fetchTextContent(HashMap<String,String> param){
        return  enjoyApi.fetchTextContent(param)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<MCommonResp> submitLog(HashMap<String,String> param){
        return  enjoyApi.submitLog(param)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<MCommonResp<LogBean>> fetchLogs(String userId, String createTime,String logType){
        return  enjoyApi.fetchLogs(userId,"30",createTime,logType)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<MCommonResp<LogBean>> fetchLogsByType(String userId, String logType){
        return  enjoyApi.fetchLogsByType(userId,"10",logType)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<MCommonResp<String>> fetchNotes(String userId, String logId){
        return  enjoyApi.fetchNotes(userId,logId)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<MCommonResp<VideoBean>> fetchVideo(String body){
        return  enjoyApi.fetchVideo(body)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<PCommonResp> fetchPcResult(String body){
        return  cnkiApi.fetchPcResult(body)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<PCommonResp> fetchPcItems(String body){
        return  cnkiApi.fetchPcItems(body)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }
    public static Observable<PCommonResp> fetchPcDetails(String body){
        return  cnkiApi.fetchPcDetails(body)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .b(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread());
    }


}
