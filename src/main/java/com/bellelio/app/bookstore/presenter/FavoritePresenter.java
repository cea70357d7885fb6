/*
 * Drives a video detail screen: it fetches the detail, checks whether the current user has the
 * item as a favorite, adds or removes the favorite, and reports that the user opened it. Each
 * method builds one or two requests through ApiClient and registers them with addSubscription. An
 * errorCode of "1", or a state of "S" for the behaviour report, counts as success; any other value
 * goes to showMessage with the server's errorMsg or to the log. addFavorite and removeFavorite
 * show loading when they subscribe and hide it on completion or error, while the query and detail
 * loads leave loading alone. setSourceType has to be called before reportReading for the behaviour
 * record to carry a category other than the default.
 */
package com.bellelio.app.bookstore.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.contract.VideoContract;
import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.bean.BehaviourBean;
import com.bellelio.app.bookstore.bean.BookInfoBean;
import com.bellelio.app.bookstore.bean.VideoBean;
import com.bellelio.app.bookstore.http.response.CommonResp;
import com.bellelio.app.bookstore.http.response.MCommonResp;
import com.bellelio.app.bookstore.http.service.ApiClient;
import com.bellelio.app.bookstore.utils.JsonUtils;
import com.bellelio.app.bookstore.utils.PreferenceUtils;
import com.bellelio.app.bookstore.utils.UserUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscriber;
import rx.functions.Action0;

/**
 * 收藏 presenter
 */

public class FavoritePresenter extends BasePresenter<VideoContract.VideoDetailView>
        implements VideoContract.Presenter {

    /**
     * Read for the UserUtils account id and for the stored area code.
     */
    private Context context;
    /**
     * Category label for the behaviour report; when it is null or empty, reportReading falls back
     * to a fixed default label.
     */
    private String sourceType;

    public FavoritePresenter(Context context) {
        this.context = context;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    // 检查视频是否已经收藏
    public void queryFavoriteState(String columnType, String fileId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("columnType", columnType);
        params.put("fileid", fileId);
        params.put("type", "0");
        params.put("edition", UserUtils.getAccId(context)); // 版本
        // The user id comes from the application-wide user object, so a user must be set on
        // ReaderApplication before this is called.
        params.put("userid", ReaderApplication.getInstance().user.id);
        addSubscription(ApiClient.fetchBookInfo(params)
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.toString());
                        view.showMessage("\u67e5\u8be2\u662f\u5426\u6536\u85cf\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc");
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((MCommonResp<BookInfoBean>)o);
                    }

                    public void handleResponse(MCommonResp<BookInfoBean> resp) {
                        if ("1".equals(resp.errorCode)) {
                            // resp.date is passed on as received, so the view gets null when the
                            // server sends no book info.
                            view.showBookInfo(resp.date);
                        } else {
                            view.showMessage(resp.errorMsg);
                        }
                    }
                }));
    }

    /**
     * Sends two independent reports built from the same params: a read record, then a
     * behaviour record for the resource platform. The second request does not wait for the first,
     * and a failure in either is only logged. params is expected to hold "fileid" and "title".
     */
    public void reportReading(HashMap<String, String> params) {
        addSubscription(ApiClient.addReadRecord(params)
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed read record is only logged; the view is not told.
                        Logger.d(e.toString());
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((MCommonResp)o);
                    }

                    public void handleResponse(MCommonResp resp) {
                        // Any code other than "1" is ignored without a log entry.
                        if ("1".equals(resp.errorCode)) {
                            Logger.i("\u4e0a\u62a5\u89c6\u542c\u6210\u529f");
                        }
                    }
                }));

        BehaviourBean behaviourBean = new BehaviourBean();
            // The resource code is the file id with a fixed prefix; a params map without "fileid"
            // gives "FHnull", because string concatenation turns null into "null".
            behaviourBean.resCode = "FH" + params.get("fileid");
            behaviourBean.resName = params.get("title");
            behaviourBean.resKind = "3";
            behaviourBean.accId = ReaderApplication.getInstance().user.accId;
            behaviourBean.orgId = ReaderApplication.getInstance().user.orgId;
            behaviourBean.userId = ReaderApplication.getInstance().user.userId;
            // Area code from preferences, with a fixed fallback when none has been stored.
            behaviourBean.countryId = PreferenceUtils.getString(context, "current_area_code", "320102");
            // Milliseconds since the epoch, written as a decimal string.
            behaviourBean.timeDate = String.valueOf(System.currentTimeMillis());
            behaviourBean.timeCost = "";
            BehaviourBean.Type type = new BehaviourBean.Type();
            // A null or empty sourceType puts the same fixed value into both typeId and typeName;
            // otherwise sourceType fills both.
            if (TextUtils.isEmpty(sourceType)) {
                type.typeId = "\u63a8\u8350";
                type.typeName = "\u63a8\u8350";
            } else {
                type.typeId = sourceType;
                type.typeName = sourceType;
            }
            behaviourBean.types = new ArrayList<>();
            behaviourBean.types.add(type);
            // The record is wrapped in a one-element list inside a CommonResp envelope that
            // carries its own send time and a fixed sysCode, and the envelope is sent to
            // putCountData as JSON.
            ArrayList<BehaviourBean> behaviourBeens = new ArrayList<>();
            behaviourBeens.add(behaviourBean);
            CommonResp<ArrayList<BehaviourBean>> resp = new CommonResp<>();
            resp.data = behaviourBeens;
            resp.time = String.valueOf(System.currentTimeMillis());
            resp.sysCode = "FH_PUBOPE";
        // Started right after the read record request without waiting for its result, so the two
        // reports can finish in either order.
        addSubscription(ApiClient.putCountData(JsonUtils.toJson(resp))
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.toString());
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((CommonResp)o);
                    }

                    public void handleResponse(CommonResp resp) {
                        if ("S".equals(resp.state)) {
                            Logger.i("\u8d44\u6e90\u5e73\u53f0\u4e0a\u62a5\u9605\u8bfb\u89c6\u542c\u6210\u529f");
                        } else {
                            // A rejected behaviour report only logs the server's msg.
                            Logger.d(resp.msg, new Object[0]);
                        }
                    }
                }));

    }

    /**
     * Adds a favorite through addCollection. On success resp.date must be non-null, since
     * its int value is passed to the view.
     */
    @Override
    public void addFavorite(HashMap<String, String> params) {
        addSubscription(ApiClient.addCollection(params)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Shown at subscription so the whole add request is covered; onCompleted
                        // or onError hides it.
                        view.showLoading();
                    }
                })
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        Logger.d(e.toString());
                        view.showMessage("\u6dfb\u52a0\u6536\u85cf\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc");
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((MCommonResp<Integer>)o);
                    }

                    public void handleResponse(MCommonResp<Integer> resp) {
                        if ("1".equals(resp.errorCode)) {
                            view.onCollectSuccess(resp.date.intValue());
                        } else {
                            // On a failure code, loading is still hidden afterwards by
                            // onCompleted.
                            view.showMessage(resp.errorMsg);
                        }
                    }
                }));
    }

    // 移除收藏
    @Override
    public void removeFavorite(String bookId) {
        addSubscription(ApiClient.removeCollection(bookId)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Same loading handling as addFavorite: shown at subscription, hidden by
                        // onCompleted or onError.
                        view.showLoading();
                    }
                })
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        Logger.d(e.toString());
                        view.showMessage("\u79fb\u9664\u6536\u85cf\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc");
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((MCommonResp)o);
                    }

                    public void handleResponse(MCommonResp resp) {
                        if ("1".equals(resp.errorCode)) {
                            // onCollectRemoved carries no data from the response; only the
                            // errorCode is checked.
                            view.onCollectRemoved();
                        } else {
                            view.showMessage(resp.errorMsg);
                        }
                    }
                }));
    }

    @Override
    public void loadVideoDetail(String bookId) {
        // No loading state is shown for this load; failures reach the user only as a message.
        addSubscription(ApiClient.fetchVideo(bookId)
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showMessage("\u83b7\u53d6\u8be6\u60c5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc");
                        Logger.d(e.toString());
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((MCommonResp<VideoBean>)o);
                    }

                    public void handleResponse(MCommonResp<VideoBean> resp) {
                        if ("1".equals(resp.errorCode)) {
                            // As with the book info query, resp.date goes to the view unchecked.
                            view.showVideoDetail(resp.date);
                        } else {
                            view.showMessage(resp.errorMsg);
                        }
                    }
                }));
    }
}
