/*
 * Drives the book detail screen: each public method builds a parameter map or JSON body, starts
 * one ApiClient request, registers it through addSubscription, and passes the result to a private
 * handle…Resp method that either calls a view callback or shows the server's message. Two response
 * shapes are checked: CommonResp counts as success when state is "S", and MCommonResp counts as
 * success when errorCode is "1", with its payload in date. The bookId and context given to the
 * constructor are shared by the load methods and used for account and preference lookups. The add,
 * remove and share calls show a loading indicator when subscribed and hide it when the request
 * completes or fails.
 */
package com.bellelio.app.bookstore.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.bean.BehaviourBean;
import com.bellelio.app.bookstore.bean.BookBean;
import com.bellelio.app.bookstore.bean.BookInfoBean;
import com.bellelio.app.bookstore.contract.bookdetail.BookDetailContract;
import com.bellelio.app.bookstore.contract.bookdetail.BookDetailView;
import com.bellelio.app.bookstore.http.response.CommonResp;
import com.bellelio.app.bookstore.http.response.MCommonResp;
import com.bellelio.app.bookstore.http.service.ApiClient;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.utils.GsonHelper;
import com.bellelio.app.bookstore.utils.JsonUtils;
import com.bellelio.app.bookstore.utils.PreferenceUtils;
import com.bellelio.app.bookstore.utils.RequestParams;
import com.bellelio.app.bookstore.utils.UserUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图书详情
 */
public class BookDetailPresenter extends BasePresenter<BookDetailView> implements BookDetailContract {

    /**
     * Used only to read the account id through UserUtils and the area code through
     * PreferenceUtils.
     */
    private Context context;
    /**
     * Fixed at construction and read by loadBookDetail and loadShelfState; reportBookRead takes
     * its own bookId parameter, which shadows this field inside that method.
     */
    private String bookId;

    public BookDetailPresenter(Context context, String bookId) {
        this.bookId = bookId;
        this.context = context;
    }

    /**
     * 加载图书基本信息
     */
    @Override
    public void loadBookDetail() {
        // This request identifies the user by user.userId under "userId", while the MCommonResp
        // endpoints below send user.id under "userid".
        HashMap<String, String> map = RequestParams.buildBaseParams("userId", ReaderApplication.getInstance().user.userId);
        map.put("bookId", bookId);
        // fetchBook takes a JSON string, so the map is serialised here rather than passed as form
        // fields.
        String params = GsonHelper.mapToJson(map);
        // The first observeOn moves the path scan onto the computation scheduler; the later
        // observeOn returns to the Android main thread, so the view is only touched after that
        // switch.
        addSubscription(ApiClient.fetchBook(params)
                .observeOn(rx.schedulers.Schedulers.computation())
                .map(new rx.functions.Func1<CommonResp<BookBean>, CommonResp<BookBean>>() {
                    @Override
                    public CommonResp<BookBean> call(CommonResp<BookBean> response) {
                        return processBookPaths(response);
                    }

                    /**
                     * 转换路径，依次优先 epub、pdf、txt
                     */
                    private CommonResp<BookBean> processBookPaths(CommonResp<BookBean> response) {
                        // Only successful responses with data are changed; any other response
                        // passes through untouched so handleBookDetailResp can show its msg.
                        if ("S".equals(response.state) && response.data != null) {
                            BookBean book = response.data;
                            // Three passes in priority order, each stopping at its first match.
                            // The epub pass always runs and may replace a url the server sent; the
                            // pdf and txt passes run only while url is still empty. Example: paths
                            // [a.txt, b.pdf] give url "b.pdf". endsWith is case-sensitive, so
                            // "x.EPUB" matches nothing.
                            if (!CollectionUtils.isListEmpty(book.pathList)) {
                                for (int i = 0; i < book.pathList.size(); i++) {
                                    if (book.pathList.get(i).path.endsWith(".epub")) {
                                        book.url = book.pathList.get(i).path;
                                        break;
                                    }
                                }
                                if (TextUtils.isEmpty(book.url)) {
                                    for (int i = 0; i < book.pathList.size(); i++) {
                                        if (book.pathList.get(i).path.endsWith(".pdf")) {
                                            book.url = book.pathList.get(i).path;
                                            break;
                                        }
                                    }
                                }
                                if (TextUtils.isEmpty(book.url)) {
                                    for (int i = 0; i < book.pathList.size(); i++) {
                                        if (book.pathList.get(i).path.endsWith(".txt")) {
                                            book.url = book.pathList.get(i).path;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // The same response object is returned, with book.url set in place.
                        return response;
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<CommonResp<BookBean>>() {
                    @Override
                    public void onCompleted() {
                        // Called after onNext even when state was not "S", so content is shown
                        // alongside the server's message.
                        view.showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rx calls either onCompleted or onError, not both, so on failure the
                        // error state replaces showContent.
                        view.showError();
                        Logger.d(e.toString());
                        view.showMessage("获取图书详情失败,请检查您的网络");
                    }

                    @Override
                    public void onNext(CommonResp<BookBean> response) {
                        handleBookDetailResp(response);
                    }
                })
        );
    }

    /**
     * When state is "S" but data was null, processBookPaths skipped it and that null is what
     * reaches showBookDetail.
     */
    private void handleBookDetailResp(CommonResp<BookBean> response) {
        if ("S".equals(response.state)) {//请求成功
            view.showBookDetail(response.data);
        } else {
            view.showMessage(response.msg);
        }
    }


    /**
     * 查询资源加入书架状态、收藏状态接口
     */
    @Override
    public void loadShelfState() {
        // The columnType "1" and type "1" values are fixed for this screen; CollectPresenter
        // queries the same endpoint with type "0" and a caller-supplied columnType.
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("columnType", "1");
        parameters.put("fileid", bookId);
        parameters.put("type", "1");
        parameters.put("edition", UserUtils.getAccId(context));
        parameters.put("userid", ReaderApplication.getInstance().user.id);
        // No loading indicator is shown and no showContent follows; only onNext or onError reach
        // the view.
        addSubscription(ApiClient.fetchBookInfo(parameters)
                .subscribe(new rx.Subscriber<MCommonResp<BookInfoBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.toString());
                        view.showMessage("查询是否收藏及加入书架失败，请检查您的网络");
                    }

                    @Override
                    public void onNext(MCommonResp<BookInfoBean> response) {
                        handleShelfStateResp(response);
                    }
                })
        );
    }

    /**
     * 添加图书到收藏
     */
    public void addCollect(HashMap<String, String> parameters) {
        // The caller builds the whole parameter map. doOnSubscribe shows loading before the
        // request starts. hideLoading appears in both onCompleted and onError because exactly one
        // of them ends the stream.
        addSubscription(ApiClient.addCollection(parameters)
                .doOnSubscribe(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        view.showLoading();
                    }
                })
                .subscribe(new rx.Subscriber<MCommonResp<Integer>>() {
                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        Logger.d(e.toString());
                        view.showMessage("添加收藏失败，请检查您的网络");
                    }

                    @Override
                    public void onNext(MCommonResp<Integer> response) {
                        handleAddCollectResp(response);
                    }
                })
        );
    }

    /**
     * 移除收藏
     */
    public void removeCollect(String fileId) {
        // Removal is keyed only by fileId. Success reports code 4 to onRemoveSuccess, which
        // separates it from the shelf removal's 3.
        addSubscription(ApiClient.removeCollection(fileId)
                .doOnSubscribe(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        view.showLoading();
                    }
                })
                .subscribe(new rx.Subscriber<MCommonResp>() {
                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        Logger.d(e.toString());
                        view.showMessage("移除收藏失败，请检查您的网络");
                    }

                    @Override
                    public void onNext(MCommonResp response) {
                        handleRemoveCollectResp(response);
                    }
                })
        );
    }

    /**
     * 上报阅读图书记录
     */
    @Override
    public void reportBookRead(String resName, String bookId, String typeName, String describe, String imgSrc, String author) {
        // The keys are lowercase ("userid", "fileid", "describ") as this endpoint expects, and
        // recorddate is sent as an empty string.
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("userid", ReaderApplication.getInstance().user.id);
        parameters.put("edition", UserUtils.getAccId(context));
        parameters.put("title", resName);
        parameters.put("type", "1");
        parameters.put("fileid", bookId);
        parameters.put("recorddate", "");
        parameters.put("describ", describe);
        parameters.put("imgurl", imgSrc);
        parameters.put("author", author);
        // Two independent reports follow: this read-record call and the behaviour call below. Neither
        // waits for the other, and failures of both are only logged.
        addSubscription(ApiClient.addReadRecord(parameters)
                .subscribe(new rx.Subscriber<MCommonResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.toString());
                    }

                    @Override
                    public void onNext(MCommonResp response) {
                        handleReportBookResp(response);
                    }
                })
        );

        //--上报资源平台行为操作记录--
        //构造实体
        BehaviourBean bean = new BehaviourBean();
        // resCode is the book id with "FH" prepended, so bookId "123" becomes "FH123".
        bean.resCode = "FH" + bookId;
        bean.resName = resName;
        bean.resKind = "1";
        bean.accId = ReaderApplication.getInstance().user.accId;
        bean.orgId = ReaderApplication.getInstance().user.orgId;
        bean.userId = ReaderApplication.getInstance().user.userId;
        // The stored area code is used; the literal default applies only when none has been saved.
        bean.countryId = PreferenceUtils.getString(context, "current_area_code", "320102");
        // Milliseconds since the epoch as a decimal string. Request time below is taken
        // separately, so the two values can differ slightly.
        bean.timeDate = String.valueOf(System.currentTimeMillis()); //事件毫秒
        bean.timeCost = "";
        //标签
        BehaviourBean.Type type = new BehaviourBean.Type();
        // A null or empty typeName makes both typeId and typeName "推荐"; any other value is copied
        // into both fields.
        if (TextUtils.isEmpty(typeName)) {//没有标签，默认为推荐
            type.typeName = "推荐";
            type.typeId = "推荐";
        } else {
            type.typeId = typeName;
            type.typeName = typeName;
        }
        bean.types = new ArrayList<BehaviourBean.Type>();
        bean.types.add(type);

        // The single behaviour entry is wrapped in a list inside a CommonResp, which serves as the
        // request envelope carrying data, time and sysCode.
        ArrayList<BehaviourBean> array = new ArrayList<>();
        array.add(bean);

        CommonResp<ArrayList<BehaviourBean>> request = new CommonResp<>();
        request.data = array;
        request.time = String.valueOf(System.currentTimeMillis()); //请求时间毫秒
        request.sysCode = "FH_PUBOPE";

        // The envelope is serialised with JsonUtils, not GsonHelper.mapToJson, because it is an
        // object rather than a flat map.
        addSubscription(ApiClient.putCountData(JsonUtils.toJson(request))
                .subscribe(new rx.Subscriber<CommonResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.toString());
                    }

                    @Override
                    public void onNext(CommonResp response) {
                        handleBehaviourResp(response);
                    }
                })
        );
    }


    /**
     * 获取分享地址
     */
    public void getShareUrl(HashMap<String, String> parameters) {
        // The share link comes from the addPcCollection endpoint; handleShareUrlResp builds the
        // full URL from its result.
        addSubscription(ApiClient.addPcCollection(parameters)
                .doOnSubscribe(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        view.showLoading();
                    }
                })
                .subscribe(new rx.Subscriber<MCommonResp<String>>() {
                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        Logger.d(e.toString());
                        view.showMessage("获取分享地址失败，请检查您的网路");
                    }

                    @Override
                    public void onNext(MCommonResp<String> response) {
                        handleShareUrlResp(response);
                    }
                })
        );
    }


    /**
     * 添加图书到书架
     */
    @Override
    public void addToShelf(HashMap<String, String> parameters) {
        // On success the view receives code 1 and the Integer id returned in date. Addition to
        // collection uses code 2 with the same callback.
        addSubscription(ApiClient.addToBookshelf(parameters)
                .doOnSubscribe(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        view.showLoading();
                    }
                })
                .subscribe(new rx.Subscriber<MCommonResp<Integer>>() {
                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        Logger.d(e.toString());
                        view.showMessage("加入书架失败，请检查您的网络");
                    }

                    @Override
                    public void onNext(MCommonResp<Integer> response) {
                        handleAddToShelfResp(response);
                    }
                })
        );
    }

    /**
     * 从书架移除图书
     */
    @Override
    public void removeFromShelf(String formId) {
        // Removal is keyed by formId, and success reports code 3 to onRemoveSuccess.
        addSubscription(ApiClient.removeFromBookshelf(formId)
                .doOnSubscribe(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        view.showLoading();
                    }
                })
                .subscribe(new rx.Subscriber<MCommonResp>() {
                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        Logger.d(e.toString());
                        view.showMessage("移除书架失败，请检查您的网络");
                    }

                    @Override
                    public void onNext(MCommonResp response) {
                        handleRemoveFromShelfResp(response);
                    }
                })
        );
    }

    private void handleShareUrlResp(MCommonResp<String> response) {
        if ("1".equals(response.errorCode)) {
            // The full link is the base returned by ApiClient.serverUrl followed by the string
            // returned in date.
            view.showShareUrl(ApiClient.serverUrl("http://share.example:8082/file/") + response.date);
        } else {
            view.showMessage(response.errorMsg);
        }
    }

    private void handleAddToShelfResp(MCommonResp<Integer> response) {
        if ("1".equals(response.errorCode)) {
            view.onAddSuccess(1, response.date);
        } else {
            view.showMessage(response.errorMsg);
        }
    }

    private void handleRemoveFromShelfResp(MCommonResp response) {
        if ("1".equals(response.errorCode)) {
            view.onRemoveSuccess(3);
        } else {
            view.showMessage(response.errorMsg);
        }
    }

    /**
     * Only success is logged; a non-"1" errorCode is dropped silently because this report is not
     * shown to the user.
     */
    private void handleReportBookResp(MCommonResp response) {
        if ("1".equals(response.errorCode)) {
            Logger.i("上报阅读图书成功");
        }
    }

    /**
     * The behaviour endpoint replies with a CommonResp, so success is tested on state; a failure's
     * msg goes to the debug log only.
     */
    private void handleBehaviourResp(CommonResp response) {
        if ("S".equals(response.state)) {
            Logger.i("资源平台上报阅读图书成功");
        } else {
            Logger.d(response.msg);
        }
    }

    /**
     * The BookInfoBean in date carries the shelf and collection state that showBookState renders.
     */
    private void handleShelfStateResp(MCommonResp<BookInfoBean> response) {
        if ("1".equals(response.errorCode)) {
            view.showBookState(response.date);
        } else {
            view.showMessage(response.errorMsg);
        }
    }

    /**
     * 处理添加图书资源到收藏
     */
    private void handleAddCollectResp(MCommonResp<Integer> response) {
        // Code 2 tells onAddSuccess that this was a collection add, not a shelf add.
        if ("1".equals(response.errorCode)) {
            view.onAddSuccess(2, response.date);
        } else {
            view.showMessage(response.errorMsg);
        }
    }

    /**
     * 移除收藏中图书资源
     */
    private void handleRemoveCollectResp(MCommonResp response) {
        // Code 4 tells onRemoveSuccess that this was a collection removal.
        if ("1".equals(response.errorCode)) {
            view.onRemoveSuccess(4);
        } else {
            view.showMessage(response.errorMsg);
        }
    }

}
