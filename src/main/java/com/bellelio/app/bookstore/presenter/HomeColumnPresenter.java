/*
 * Loads the content of one home-screen column through two chained requests and shows it together
 * with a cached banner. A banner list stored in preferences is shown first. Then fetchChildColumns
 * returns the column's children, which are stamped with the presenter's columnType and collected
 * in mediaList. When that request ends, by completion or error, loadRecommendMedia fetches the
 * column's resources and copies isChild from mediaList by position before handing the list to the
 * view.
 */
package com.bellelio.app.bookstore.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.bean.AdvertBean;
import com.bellelio.app.bookstore.bean.MediaBean;
import com.bellelio.app.bookstore.contract.BookContract;
import com.bellelio.app.bookstore.http.response.CommonResp;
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

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HomeColumnPresenter extends BasePresenter<BookContract.ColumnView> implements BookContract.ColumnPresenterApi {
    /**
     * Used only to read preferences and the account and organisation ids.
     */
    private Context context;
    private String columnType;
    private String columnId;
    /**
     * Filled by loadColumnMedia and read by index in loadRecommendMedia. The two lists are matched
     * by position, so their order matters.
     */
    private ArrayList<MediaBean> mediaList = new ArrayList<>();

    public HomeColumnPresenter(Context context, String type,String columnId) {
        this.context = context;
        this.columnType = type;
        this.columnId = columnId;
    }

    @Override
    public void loadColumnMedia() {
        // An empty string, the default when nothing is stored, skips the banner. Otherwise only
        // the first advert's pictures are shown.
        String cacheBanners = PreferenceUtils.getString(context, "home_banner_list", "");
        if (!TextUtils.isEmpty(cacheBanners)) {
            ArrayList<AdvertBean> advertList = (ArrayList<AdvertBean>) JsonUtils.fromJsonArray(cacheBanners, AdvertBean.class);
            view.showBanner(advertList.get(0).pictures);
        }
        HashMap<String,String> paramsMap = RequestParams.buildTerminalParams();
        paramsMap.put("accId", UserUtils.getAccId(context));
        paramsMap.put("orgId",UserUtils.getOrgId(context));
        paramsMap.put("columnId",columnId);
        // The fetch is subscribed on the io scheduler, and results move to the main thread before
        // the subscriber adds them to mediaList.
        addSubscription(ApiClient.fetchChildColumns(GsonHelper.mapToJson(paramsMap))
                .subscribeOn(Schedulers.io())
                .map(new Func1<CommonResp<ArrayList<MediaBean>>, ArrayList<MediaBean>>() {
                    @Override
                    public ArrayList<MediaBean> call(CommonResp<ArrayList<MediaBean>> arrayListCommonResp) {

                        return extractData(arrayListCommonResp);
                    }
                    public ArrayList<MediaBean> extractData(CommonResp<ArrayList<MediaBean>> arrayListCommonResp){
                        // columnType is stamped only when state is "S" and the list has items. The
                        // data list is returned either way, so a non-"S" reply with items still
                        // reaches mediaList unstamped.
                        if ("S".equals(arrayListCommonResp.state) && !CollectionUtils.isArrayListEmpty(arrayListCommonResp.data)) {
                            for (int i = 0; i < arrayListCommonResp.data.size(); i++) {
                                arrayListCommonResp.data.get(i).columnType = columnType;
                            }
                        }
                        return arrayListCommonResp.data;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<MediaBean>>() {
                    @Override
                    public void onCompleted() {
                        // The second request starts from here and from onError, so it runs whether
                        // or not the child list arrived. On error, mediaList is left as it was.
                        loadRecommendMedia();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.toString());
                        loadRecommendMedia();
                    }

                    @Override
                    public void onNext(ArrayList<MediaBean> medias) {
                        addMedia(medias);
                    }

                    public void addMedia(ArrayList<MediaBean> mediaBeans) {
                        if (!CollectionUtils.isArrayListEmpty(mediaBeans)) {
                            mediaList.addAll(mediaBeans);
                        }
                    }
                })
        );
    }


    /**
     * 按栏目加载资源列表，数量一致时沿用已加载条目的 isChild 标记
     */
    private void loadRecommendMedia() {
        // The base parameters are built with the account id passed in, while the first request
        // starts from terminal parameters and adds accId itself.
        HashMap<String,String> paramsMap = RequestParams.buildBaseParams("accId", UserUtils.getAccId(context));
        paramsMap.put("orgId",UserUtils.getOrgId(context));
        paramsMap.put("resCount", "3");
        paramsMap.put("columnId", columnId);

        addSubscription(ApiClient.fetchChildColumnDetails(GsonHelper.mapToJson(paramsMap))
                .map(new Func1<CommonResp<ArrayList<MediaBean>>, CommonResp<ArrayList<MediaBean>>>() {
                    @Override
                    public CommonResp<ArrayList<MediaBean>> call(CommonResp<ArrayList<MediaBean>> commonResp) {
                        // Example: with three resources back and three entries in mediaList,
                        // resource i takes isChild from entry i. With three against four, nothing
                        // is copied and each resource keeps the value it was parsed with.
                        if (commonResp.isSuccess() && !CollectionUtils.isArrayListEmpty(commonResp.data)
                                && !CollectionUtils.isArrayListEmpty(mediaList) && commonResp.data.size() == mediaList.size()) {
                            for (int i = 0; i < commonResp.data.size(); i++) {
                                commonResp.data.get(i).isChild = mediaList.get(i).isChild;
                            }
                        }
                        return commonResp;
                    }
                })
                .subscribe(new Subscriber<CommonResp<ArrayList<MediaBean>>>() {
                    @Override
                    public void onNext(CommonResp<ArrayList<MediaBean>> resp) {
                        handleResponse(resp);
                    }

                    @Override
                    public void onCompleted() {
                        view.showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error shows no message, only showError, and showContent is not
                        // reached.
                        view.showError();
                        Logger.d(e.toString());
                    }

                    public void handleResponse(CommonResp<ArrayList<MediaBean>> response) {
                        // A successful reply with an empty or null list is passed on as null. A
                        // failed reply shows msg and does not call showMediaList.
                        if (response.isSuccess()) {
                            if (!CollectionUtils.isArrayListEmpty(response.data)) {
                                view.showMediaList(response.data);
                            } else {
                                view.showMediaList(null);
                            }
                        } else {
                            view.showMessage(response.msg);
                        }
                    }
                })
        );
    }
}
