/*
 * Retrofit interface for the user, bookshelf, reading-record, book-circle, ranking, video, version
 * and collection endpoints. Each call returns an RxJava Observable of the MCommonResp envelope,
 * typed by the payload bean where the endpoint yields one. Paths are relative, so the base URL
 * comes from whoever builds the Retrofit instance. Callers fill the HashMap parameters, so the
 * field and query key names are their responsibility.
 */
package com.bellelio.app.bookstore.http.service;

import com.bellelio.app.bookstore.bean.BookBean;
import com.bellelio.app.bookstore.bean.BookInfoBean;
import com.bellelio.app.bookstore.bean.CircleMessageBean;
import com.bellelio.app.bookstore.bean.CollectionBean;
import com.bellelio.app.bookstore.bean.CommentBean;
import com.bellelio.app.bookstore.bean.LogBean;
import com.bellelio.app.bookstore.bean.UserBean;
import com.bellelio.app.bookstore.bean.VersionItem;
import com.bellelio.app.bookstore.bean.VideoBean;
import com.bellelio.app.bookstore.http.response.MCommonResp;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface AppApi {
	/*=====================用户======================*/
	// 获取用户头像路径信息
	@GET("userhead/selectUserhead")
	Observable<MCommonResp<UserBean>> getUserHead(@Query("userid") String userid);

	// 修改用户头像信息
	@Multipart
	@POST("userhead/uploadUserhead")
	Observable<MCommonResp> uploadUserHead(@Query("userid") String userid, @Query("username") String username, @Part("file\"; filename=\"userPortrait.png") RequestBody file);

	//修改用户信息
	@FormUrlEncoded
	@Headers("Content-Type: application/x-www-form-urlencoded; charset=utf-8")
	@POST("userhead/updateUserhead")
	Observable<MCommonResp> updateUserHead(@FieldMap HashMap<String, String> map);

	// 修改邮箱
	@FormUrlEncoded
	@Headers("Content-Type: application/x-www-form-urlencoded; charset=utf-8")
	@POST("userhead/emali")
	Observable<MCommonResp> updateEmail(@FieldMap HashMap<String, String> map);

	// 获取用户MD5编码
	@GET("userhead/selectMD5")
	Observable<MCommonResp<String>> getMd5(@Query("mobiles") String mobiles, @Query("time") String time);

	/*=====================书籍======================*/
	// 获取书架
	@GET("bookshelf/selectBookShelf")
	Observable<MCommonResp<BookBean>> getBookShelf(@Query("userid") String userid, @Query("pageSize") String pageSize, @Query("pageNo") String pageNo);

	// 获取阅读记录
	@POST("readrecord/selectReadrecord")
	Observable<MCommonResp<LogBean>> getReadRecord(@Query("userid") String userid, @Query("pageSize") String pageSize, @Query("pageNo") String pageNo, @Query("edition") String edition);

	// 获取书籍详情
	@FormUrlEncoded
	@Headers("Content-Type: application/x-www-form-urlencoded; charset=utf-8")
	@POST("readrecord/selectBookMessage")
	Observable<MCommonResp<BookInfoBean>> getBookMessage(@FieldMap HashMap<String, String> map);

	// 添加阅读记录
	@FormUrlEncoded
	@Headers("Content-Type: application/x-www-form-urlencoded; charset=utf-8")
	@POST("readrecord/addReadrecord")
	Observable<MCommonResp> addReadRecord(@FieldMap HashMap<String, String> map);

	// 添加书架
	@FormUrlEncoded
	@Headers("Content-Type: application/x-www-form-urlencoded; charset=utf-8")
	@POST("bookshelf/addBookShelf")
	Observable<MCommonResp<Integer>> addBookShelf(@FieldMap HashMap<String, String> map);

	// 删除书架
	@POST("bookshelf/deleteBookShelf")
	Observable<MCommonResp> deleteBookShelf(@Query("id") String id);

	/*=====================书友圈好友======================*/
	// 获取书友圈信息
	@GET("bookfriendcircle/selectBookFriendCircle")
	Observable<MCommonResp<CircleMessageBean>> getBookFriendCircle(@Query("userid") String userid, @Query("id") String id);

	// 获取书友圈
	@GET("bookfriendcircle/selectBookFriendCircleList")
	Observable<MCommonResp<CircleMessageBean>> listBookFriendCircles(@QueryMap HashMap<String, String> map);

	// 点赞
	@POST("bookfriendcircle/addbookFriendCircleLikes")
	Observable<MCommonResp> addBookFriendCircleLikes(@QueryMap HashMap<String, String> map);

	// 评论
	@FormUrlEncoded
	@Headers("Content-Type: application/x-www-form-urlencoded; charset=utf-8")
	@POST("bookfriendcircle/addBookFriendCircleComment")
	Observable<MCommonResp> addBookFriendCircleComment(@FieldMap HashMap<String, String> map);

	/**
	 * Fetches the comments of a book-circle post. Every map entry becomes a URL query parameter,
	 * and the reply is parsed as MCommonResp of CommentBean.
	 */
	@GET("bookfriendcircle/selectBookFriendCircleCommentDto")
	Observable<MCommonResp<CommentBean>> getBookFriendCircleComment(@QueryMap HashMap<String, String> map);

	// 添加用户的书友圈
	@FormUrlEncoded
	@Headers("Content-Type: application/x-www-form-urlencoded; charset=utf-8")
	@POST("bookfriendcircle/addBookFriendCircle")
	Observable<MCommonResp> addBookFriendCircle(@FieldMap HashMap<String, String> map);

	/*=====================排行榜========================*/
	@GET("readrecord/selectRankings")
	Observable<MCommonResp<LogBean>> getRankings(@Query("edition") String edition, @Query("pageSize") String pageSize, @Query("pageNo") String pageNo);



	// 获取视频详情
	@GET("video/getVideoDetailById")
	Observable<MCommonResp<VideoBean>> getVideoDetail(@Query("videoId") String videoId);




	// 获取版本信息
	@GET("version/selectVersion")
	Observable<MCommonResp<VersionItem>> getVersion(@Query("type") String type,
                                                    @Query("platform") String platform);

	// 获取收藏
	@GET("collection/selectCollection")
	Observable<MCommonResp<CollectionBean>> getCollection(@QueryMap HashMap<String, String> map);

	// 删除收藏
	@POST("collection/deleteCollection")
	Observable<MCommonResp> deleteCollection(@Query("id") String id);

	// 添加收藏
	@FormUrlEncoded
	@Headers("Content-Type: application/x-www-form-urlencoded; charset=utf-8")
	@POST("collection/addCollection")
	Observable<MCommonResp<Integer>> addCollection(@FieldMap HashMap<String, String> map);

	// 全站收藏
	@FormUrlEncoded
	@Headers("Content-Type: application/x-www-form-urlencoded; charset=utf-8")
	@POST("PcCollection/addjs")
	Observable<MCommonResp<String>> addPcCollection(@FieldMap HashMap<String, String> map);
}
