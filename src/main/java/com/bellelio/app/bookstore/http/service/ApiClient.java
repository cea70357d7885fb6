/*
 * Builds the app's HTTP layer and offers one static method per remote call. init creates a single
 * OkHttpClient with a disk cache, a logging interceptor and an offline-cache interceptor, then
 * builds four Retrofit service proxies on that client, each with a base address passed through
 * serverUrl. Each public wrapper passes its arguments to one proxy and returns an RxJava 1
 * Observable that runs the request on the io scheduler and delivers the result on the Android main
 * thread. The proxies are static fields that only init assigns, so init must run before any
 * wrapper is called, or the wrapper dereferences null.
 */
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
    /**
     * Proxy for RestApi. It backs the wrappers that return CommonResp, each of which takes a
     * complete request URL string from the caller.
     */
    private static RestApi resourceApi;
    /**
     * Proxy for AppApi. It backs the wrappers that return MCommonResp, which take a parameter map
     * or separate strings instead of a URL.
     */
    private static AppApi enjoyApi;
    /**
     * Proxy for ResourceApi. It backs the last three wrappers, which return PCommonResp and take a
     * single string body.
     */
    private static ResourceApi cnkiApi;
    private static BaseApi smsApi;

    /**
     * Application interceptor that logs each outgoing request as its URL, plus "?" and the decoded
     * body when a body exists, and then passes the request on unchanged.
     */
    private static final Interceptor loggingInterceptor = new Interceptor() {
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            Request request = chain.request();
            // The body is copied into a throwaway buffer only so it can be logged. The request
            // given to proceed keeps its own body, which OkHttp writes again when it sends.
            Buffer buffer = new Buffer();
            if (request.body() != null) {
                request.body().writeTo(buffer);
            } else {
                com.orhanobut.logger.Logger.d("-----RetroficService----request.body() == null");
            }
            // For a request that has a body, the line ends with "?" followed by whatever
            // decodeBody returns. A multipart upload therefore logs as the URL followed by
            // "?null".
            com.orhanobut.logger.Logger.v(request.url() + ""
                    + (request.body() != null ? "?" + decodeBody(request.body(), buffer) : ""));
            return chain.proceed(request);
        }
    };
     /**
      * Lets responses be served from the disk cache when the device is offline. init registers it
      * both as an application interceptor and as a network interceptor. It therefore runs once
      * around the whole call and again around the actual network exchange, where its header
      * rewrite decides how OkHttp stores the response in the cache.
      */
     private static final Interceptor cacheInterceptor = new Interceptor() {
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            Request request = chain.request();
            //无网络时改用缓存
            if (!NetworkUtils.isNetworkAvailable(ReaderApplication.getInstance().getApplicationContext())) {
                // When offline, FORCE_CACHE makes OkHttp answer only from the cache and never use
                // the network. If no usable entry exists, OkHttp returns a 504
                // unsatisfiable-request response instead of failing over to the network.
                request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                com.orhanobut.logger.Logger.d("no network");
            }

            // Connectivity is checked again after the call returns instead of reusing the first
            // check. The header branch below therefore follows the network state at the moment the
            // response comes back.
            Response response = chain.proceed(request);
            Response responseLatest;
            if (NetworkUtils.isNetworkAvailable(ReaderApplication.getInstance().getApplicationContext())) {
                String cacheControl = request.cacheControl().toString();
                responseLatest = response.newBuilder()
                        .header("Cache-Control", cacheControl)
                        .removeHeader("Pragma")
                        .build();
            } else {
                // When offline, the response is marked only-if-cached with max-stale of 24 * 60 *
                // 60 = 86400 seconds. A cached copy up to one day past its expiry is still
                // accepted.
                responseLatest = response.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + 24 * 60 * 60)
                        .removeHeader("Pragma")
                        .build();
            }
            return responseLatest;
        }
    };

    /**
     * Call once, before any wrapper, and only after ReaderApplication exists, because the cache
     * directory comes from its context. A second call builds a new client and cache on the same
     * directory and reassigns all four proxies.
     */
    public static void init(){

        //设置缓存路径
        File baseCache = ReaderApplication.getInstance().getApplicationContext().getCacheDir();
        //设置缓存大小，100Mb
        File httpCacheDirectory = new File(baseCache,"HttpCache");
        // 100 * 1024 * 1024 = 104857600 bytes is the upper bound for the cache, which is kept in
        // an "HttpCache" folder under the app's cache directory.
        int cacheSize = 100 * 1024 * 1024;
        Cache cache =new Cache(httpCacheDirectory,cacheSize);

        // Interceptors run in the order they are added: logging, then cacheInterceptor, then
        // cacheInterceptor again as a network interceptor for requests that reach the network.
        // Both timeouts are 20000 ms, so 20 seconds to connect and 20 seconds per read.
        // retryOnConnectionFailure lets OkHttp retry a failed connection attempt on its own.
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(cache)
                .retryOnConnectionFailure(true)
                .addInterceptor(loggingInterceptor)//配置打印okhttp的拦截器
                .addInterceptor(cacheInterceptor)//设置缓存
                .addNetworkInterceptor(cacheInterceptor)
                .connectTimeout(20000, TimeUnit.MILLISECONDS)
                .readTimeout(20000, TimeUnit.MILLISECONDS)
                .build();


        // All four proxies share this one client, so they also share the cache, interceptors,
        // timeouts and connection pool. Retrofit requires each base address to end with "/", and
        // the interface paths resolve beneath it.
        resourceApi = new Retrofit.Builder()
                .client(client)//okhttp客户端
                .addConverterFactory(GsonConverterFactory.create())//gson转化
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())//rx配置
                .baseUrl(serverUrl("http://203.0.113.10/fh_pubDucResServer/"))//baseurl  需注意/
                .build()
                .create(RestApi.class);

        // Uses the same Gson converter and RxJava adapter as resourceApi, but a different base
        // address and the AppApi interface.
        enjoyApi = new Retrofit.Builder()
                .client(client)//okhttp客户端

                .addConverterFactory(GsonConverterFactory.create())//gson转化
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())//rx配置
                .baseUrl(serverUrl("http://reader.example:8082/fhbook/"))//baseurl  需注意/

                .build()
                .create(AppApi.class);


        // The ResourceApi proxy gets its own base address, also passed through serverUrl so the
        // override property applies to it as well.
        cnkiApi = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(serverUrl("http://shuwu.cnki.net/"))
                .build()
                .create(ResourceApi.class);

        // BaseApi proxy under a further base address, built the same way as the other three.
        smsApi = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(serverUrl("http://10.2.175.79/fhsms/"))
                .build()
                .create(BaseApi.class);

    }

    /**
     * The address the app uses for a server address named in the code: the same address, or, when
     * the setting "bookstore.server" (a system property such as http://127.0.0.1:8080) is given,
     * that server in place of the scheme, host and port.
     */
    public static String serverUrl(String url) {
        // The property is read on every call. It must be set before init runs to affect the base
        // addresses that init builds.
        String server = System.getProperty("bookstore.server");
        if (server == null || server.isEmpty()) {
            // If the property is missing or empty, the given address is returned unchanged.
            return url;
        }
        return url.replaceFirst("^https?://[^/]+", server);
    }

    /**
     * Produces the logged text of a request body. The buffer is read as UTF-8 and URL-decoded, so
     * a form body "name=a%20b+c" logs as "name=a b c". A body with no content type, or with any
     * multipart content type, logs as the literal "null". readUtf8 drains the buffer, so each
     * buffer can be decoded only once.
     */
    @NonNull
    private static String decodeBody(RequestBody requestBody, Buffer buffer) throws UnsupportedEncodingException {

        return requestBody.contentType()!=null && !requestBody.contentType().toString().contains("multipart")
                ?URLDecoder.decode(buffer.readUtf8(),"UTF-8"):"null";
    }

    /**
     * Every wrapper follows the same chain. In RxJava 1 the subscribeOn nearest the source sets
     * the subscribing thread, so the request runs on the io scheduler and the later
     * subscribeOn(mainThread) does not move it. observeOn delivers onNext, onError and onCompleted
     * on the main thread, so subscribers may update views directly. unsubscribeOn(io) runs
     * unsubscription, which cancels the Retrofit call, on the io scheduler.
     */
    public static Observable<CommonResp> putCountData(String url) {
        return resourceApi.putCountData(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Like all resourceApi wrappers, it takes the full request URL from the caller and emits the
     * decoded CommonResp, here holding a list of adverts.
     */
    public static Observable<CommonResp<ArrayList<AdvertBean>>> fetchAdverts(String url) {
        return resourceApi.queryAdvertisingList(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The caller's URL goes to getUserNames, and the reply is decoded as a list of MachineBean.
     */
    public static Observable<CommonResp<ArrayList<MachineBean>>> fetchMachines(String url) {
        return resourceApi.getUserNames(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The request URL, including any query the caller built, is printed by the logging interceptor
     * before it is sent.
     */
    public static Observable<CommonResp<UserBean>> login(String url) {
        return resourceApi.login(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CommonResp> updatePassword(String url) {
        return resourceApi.updatePwd(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The payload is a plain String, decoded by Gson from the response envelope.
     */
    public static Observable<CommonResp<String>> fetchUserIdByPhone(String url) {
        return resourceApi.getUserIdByPhone(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * A network failure or a Gson mismatch reaches the subscriber as onError on the main thread,
     * not as an empty list.
     */
    public static Observable<CommonResp<ArrayList<ColumnBean>>> fetchColumns(String url) {
        return resourceApi.getFirstLevelColumnList(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public static Observable<CommonResp<ArrayList<RecommendBean>>> fetchRecommends(String url) {
        return resourceApi.getRecommendedResourcesList(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * fetchNewColumnResources, fetchChildColumns, fetchColumnResources and fetchChildColumnDetails
     * all emit CommonResp lists of MediaBean. They differ only in the RestApi method the URL is
     * passed to.
     */
    public static Observable<CommonResp<ArrayList<MediaBean>>> fetchNewColumnResources(String url) {
        return resourceApi.getNewColumResByColumnId(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CommonResp<ArrayList<MediaBean>>> fetchChildColumns(String url) {
        return resourceApi.getColumnNameByFColumnId(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public static Observable<CommonResp<ArrayList<MediaBean>>> fetchColumnResources(String url) {
        return resourceApi.getColumResByColumnId(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CommonResp<ArrayList<MediaBean>>> fetchChildColumnDetails(String url) {
        return resourceApi.getNextLevelColumnDetailByFColumnId(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Emits a single BookBean rather than a list.
     */
    public static Observable<CommonResp<BookBean>> fetchBook(String url) {
        return resourceApi.getBookInfo(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * fetchCnkiGroupInfo and fetchCnkiDetailInfo go through resourceApi, not the ResourceApi
     * proxy, and return CommonResp like the other URL-based wrappers.
     */
    public static Observable<CommonResp<ArrayList<MediaBean>>> fetchCnkiGroupInfo(String url) {
        return resourceApi.getCnkiGroupInformation(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public static Observable<CommonResp<ArrayList<MediaBean>>> fetchCnkiDetailInfo(String url) {
        return resourceApi.getCnkiDetailInformation(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Contacts arrive as a list of UserBean, the same bean type that login returns singly.
     */
    public static Observable<CommonResp<ArrayList<UserBean>>> fetchContacts(String url) {
        return resourceApi.getContactsList(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public static Observable<CommonResp<ArrayList<MessageBean>>> fetchMessages(String url) {
        return resourceApi.queryNoticeList(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The URL goes to getOrgResByOrgIdAndResType, and the reply is decoded as a list of
     * SharedBean.
     */
    public static Observable<CommonResp<ArrayList<SharedBean>>> fetchShared(String url) {
        return resourceApi.getOrgResByOrgIdAndResType(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public static Observable<CommonResp<ArrayList<ActivityBean>>> fetchActivities(String url) {
        return resourceApi.getSpecialActivitiesList(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits a single EnterpriseBean from getOrgInfoByOrgId.
     */
    public static Observable<CommonResp<EnterpriseBean>> fetchEnterprise(String url) {
        return resourceApi.getOrgInfoByOrgId(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Search results come back as MediaBean items, the same type the column wrappers emit.
     */
    public static Observable<CommonResp<ArrayList<MediaBean>>> search(String url) {
        return resourceApi.search(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public static Observable<CommonResp<ArrayList<StyleBean>>> fetchStyles(String url) {
        return resourceApi.getStyleResInfo(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The map is handed to updateUserHead unchanged. How its entries are encoded depends on the
     * AppApi annotations, and the decoded form is what the logging interceptor prints.
     */
    public static Observable<MCommonResp> updateUserInfo(HashMap<String,String> param){
        return  enjoyApi.updateUserHead(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * The file arrives as a ready-made RequestBody. If the request's content type is multipart,
     * the log shows "?null" in place of its content.
     */
    public static Observable<MCommonResp> uploadAvatar(String userId, String username, RequestBody file){
        return  enjoyApi.uploadUserHead(userId, username, file)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public static Observable<MCommonResp<UserBean>> fetchUserProfile(String url){
        return  enjoyApi.getUserHead(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * The version code and client type are passed as two separate strings, and the answer is
     * decoded as one VersionItem.
     */
    public static Observable<MCommonResp<VersionItem>> checkVersion(String versionCode,String clientType){
        return  enjoyApi.getVersion(versionCode,clientType)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * publishCircleMessage, submitLike and submitComment return an untyped MCommonResp. Callers
     * get only the envelope, with no typed payload.
     */
    public static Observable<MCommonResp> publishCircleMessage(HashMap<String,String> body){
        return  enjoyApi.addBookFriendCircle(body)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * The map is passed as-is to listBookFriendCircles, and the reply carries a CircleMessageBean
     * payload.
     */
    public static Observable<MCommonResp<CircleMessageBean>> fetchCircleMessages(HashMap<String,String> param){
        return  enjoyApi.listBookFriendCircles(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public static Observable<MCommonResp> submitLike(HashMap<String,String> param){
        return  enjoyApi.addBookFriendCircleLikes(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public static Observable<MCommonResp> submitComment(HashMap<String,String> param){
        return  enjoyApi.addBookFriendCircleComment(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Looks up one circle entry by user id and circle id, both passed straight through.
     */
    public static Observable<MCommonResp<CircleMessageBean>> fetchCircleMessage(String userId,String circleId){
        return  enjoyApi.getBookFriendCircle(userId, circleId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * The map goes to getBookFriendCircleComment, and the reply carries a CommentBean payload.
     */
    public static Observable<MCommonResp<CommentBean>> fetchComments(HashMap<String,String> param){
        return  enjoyApi.getBookFriendCircleComment(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Passes the fixed string "20" as the middle argument of getBookShelf. Callers choose only the
     * user id and pageNo.
     */
    public static Observable<MCommonResp<BookBean>> fetchBookshelf(String userId, String pageNo){
        return  enjoyApi.getBookShelf(userId, "20", pageNo)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * The payload is an Integer, decoded from the response envelope.
     */
    public static Observable<MCommonResp<Integer>> addToBookshelf(HashMap<String,String> param){
        return  enjoyApi.addBookShelf(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * The id is the only argument and is passed unchanged to deleteBookShelf.
     */
    public static Observable<MCommonResp> removeFromBookshelf(String id){
        return  enjoyApi.deleteBookShelf(id)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * The map goes to getCollection, and the reply carries a CollectionBean payload.
     */
    public static Observable<MCommonResp<CollectionBean>> fetchCollections(HashMap<String,String> param){
        return  enjoyApi.getCollection(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same shape as addToBookshelf: a parameter map in, an Integer payload out.
     */
    public static Observable<MCommonResp<Integer>> addCollection(HashMap<String,String> param){
        return  enjoyApi.addCollection(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Same shape as removeFromBookshelf, but calls deleteCollection.
     */
    public static Observable<MCommonResp> removeCollection(String id){
        return  enjoyApi.deleteCollection(id)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * The map goes to getBookMessage, and the reply carries a BookInfoBean payload.
     */
    public static Observable<MCommonResp<BookInfoBean>> fetchBookInfo(HashMap<String,String> param){
        return  enjoyApi.getBookMessage(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Returns an untyped MCommonResp, so only the envelope is available to the caller.
     */
    public static Observable<MCommonResp> addReadRecord(HashMap<String,String> param){
        return  enjoyApi.addReadRecord(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Unlike addCollection, the payload here is a String, not an Integer.
     */
    public static Observable<MCommonResp<String>> addPcCollection(HashMap<String,String> param){
        return  enjoyApi.addPcCollection(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * The map is passed to updateEmail unchanged.
     */
    public static Observable<MCommonResp> sendEmail(HashMap<String,String> param){
        return  enjoyApi.updateEmail(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Passes the fixed string "30" as the second argument of getReadRecord, after the user id and
     * before pageNo and edition.
     */
    public static Observable<MCommonResp<LogBean>> fetchReadRecords(String userId, String pageNo,String edition){
        return  enjoyApi.getReadRecord(userId,"30",pageNo,edition)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Passes the fixed string "10" as the middle argument. Here edition comes first and pageNo
     * last, which is a different order from fetchReadRecords.
     */
    public static Observable<MCommonResp<LogBean>> fetchRankings(String edition, String pageNo){
        return  enjoyApi.getRankings(edition,"10",pageNo)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Phone and time are sent as two separate strings, and a String payload comes back.
     */
    public static Observable<MCommonResp<String>> fetchMd5(String phone, String time){
        return  enjoyApi.getMd5(phone,time)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * The single string argument goes unchanged to getVideoDetail on the AppApi proxy.
     */
    public static Observable<MCommonResp<VideoBean>> fetchVideo(String body){
        return  enjoyApi.getVideoDetail(body)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * The three PCommonResp wrappers use the ResourceApi proxy, so their requests go to that
     * proxy's base address through the same client, cache and interceptors.
     */
    public static Observable<PCommonResp> fetchPeriodicalUrl(String body){
        return  cnkiApi.getQiKanUrl(body)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Same chain as fetchPeriodicalUrl, but calls getBaoZhiUrl.
     */
    public static Observable<PCommonResp> fetchNewspaperUrl(String body){
        return  cnkiApi.getBaoZhiUrl(body)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Last of the ResourceApi wrappers, with the same threading as the others: requests run on the
     * io scheduler and results arrive on the main thread.
     */
    public static Observable<PCommonResp> fetchVideoUrl(String body){
        return  cnkiApi.getVideoUrl(body)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
