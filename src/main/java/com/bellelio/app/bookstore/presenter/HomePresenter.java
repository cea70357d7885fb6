/*
 * Fills the home screen from two independent requests started in loadHome, each with its own
 * subscription and its own view update. Banner results are also stored in preferences as JSON
 * under home_banner_list, and that entry is overwritten with an empty string when no banners come
 * back. Recommendations arrive grouped by column. toMediaList flattens them on the computation
 * scheduler into one list in which each column becomes a title row followed by its items, with
 * item cover paths turned into full image addresses according to the column type.
 */
package com.bellelio.app.bookstore.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.bean.AdvertBean;
import com.bellelio.app.bookstore.bean.MediaBean;
import com.bellelio.app.bookstore.bean.RecommendBean;
import com.bellelio.app.bookstore.contract.HomeContract;
import com.bellelio.app.bookstore.http.response.CommonResp;
import com.bellelio.app.bookstore.http.service.ApiClient;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.utils.DateUtils;
import com.bellelio.app.bookstore.utils.GsonHelper;
import com.bellelio.app.bookstore.utils.JsonUtils;
import com.bellelio.app.bookstore.utils.PreferenceUtils;
import com.bellelio.app.bookstore.utils.RequestParams;
import com.bellelio.app.bookstore.utils.UserUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import rx.functions.Func1;

public class HomePresenter extends BasePresenter<HomeContract.ColumnView> implements HomeContract.ColumnPresenterApi {
    private Context context;

    public HomePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void loadHome() {
        // fetch banner
        HashMap<String, String> params = RequestParams.buildUserParams(context);
        // accId is added to the base user parameters, and the other three are fixed filter values
        // sent as strings.
        params.put("accId", UserUtils.getAccId(context));
        params.put("advertisingPosition", "1");
        params.put("advertisingType", "1");
        params.put("platformId", "2");
        addSubscription(ApiClient.fetchAdverts(GsonHelper.mapToJson(params))
                .subscribe(new rx.Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Banner errors are only logged and the view gets no error call, unlike
                        // the recommendation request below.
                        Logger.d(e.toString());
                    }

                    @Override
                    public void onNext(Object o) {
                        handleAdverts((CommonResp<ArrayList<AdvertBean>>) o);
                    }

                    private void handleAdverts(CommonResp<ArrayList<AdvertBean>> response) {
                        // Only the first advert's pictures are shown, but the whole advert list is
                        // stored.
                        if ("S".equals(response.state) && !CollectionUtils.isArrayListEmpty(response.data)) {
                            view.showBanners(response.data.get(0).pictures);
                            String json = JsonUtils.toJson(response.data);
                            PreferenceUtils.putString(context, "home_banner_list", json);
                        } else {
                            // An empty string replaces any earlier stored list, so a failed or
                            // empty response leaves no old banners in preferences.
                            PreferenceUtils.putString(context, "home_banner_list", "");
                            Logger.d(response.msg, new Object[0]);
                        }
                    }
                }));

        HashMap<String, String> collectionParams = RequestParams.buildBaseParams(
                "resCount", "6");
        collectionParams.put("userId", ReaderApplication.getInstance().user.userId);
        // prePushTime is the current date formatted as yyyy-MM-dd.
        collectionParams.put("prePushTime",
                DateUtils.formatDate(new Date(), "yyyy-MM-dd"));
        // The map step runs on the computation scheduler. Results then switch to the main thread
        // before the subscriber touches the view.
        addSubscription(ApiClient.fetchRecommends(GsonHelper.mapToJson(collectionParams))
                .observeOn(rx.schedulers.Schedulers.computation())
                .map(new Func1<Object, ArrayList<MediaBean>>() {
                    @Override
                    public ArrayList<MediaBean> call(Object o) {
                        return toMediaList((CommonResp<ArrayList<RecommendBean>>) o);
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, including an exception thrown inside toMediaList, arrives
                        // here and shows the error state.
                        view.showError();
                        Logger.d(e.toString());
                    }

                    @Override
                    public void onNext(Object o) {
                        showRecommends((ArrayList<MediaBean>) o);
                    }

                    private void showRecommends(ArrayList<MediaBean> mediaList) {
                        view.showMediaList(mediaList);
                    }
                }));
    }

    /**
     * 将首页推荐合辑转化为list适配器数据
     *
     * @param response 服务器返回的原生数据
     * @return 转化后的适配器数据
     */
    private ArrayList<MediaBean> toMediaList(CommonResp<ArrayList<RecommendBean>> response) {
        // The method always returns a list. It is empty when the response or its data is null or
        // empty, so showMediaList never receives null.
        ArrayList<MediaBean> list = new ArrayList<>();
        if (response != null && !CollectionUtils.isArrayListEmpty(response.data)) {
            for (int i = 0; i < response.data.size(); i++) {
                RecommendBean bean = response.data.get(i);
                // Columns without items are skipped entirely, so no title row appears on its own.
                if (bean == null || CollectionUtils.isArrayListEmpty(bean.list)) {
                    continue;
                }
                MediaBean title = new MediaBean();
                // Title rows are marked with columnType "0". Item rows take the column's
                // columnType below.
                title.columnType = "0";
                title.columnName = bean.columnName;
                title.columnId = bean.columnId;
                // The title row keeps the column's type in the type field, because its columnType
                // holds the title marker.
                title.type = bean.columnType;
                list.add(title);
                if (CollectionUtils.isArrayListEmpty(bean.list)) {
                    continue;
                }
                for (int j = 0; j < bean.list.size(); j++) {
                    MediaBean media = bean.list.get(j);
                    // Each item takes its column's columnType, which picks the cover pattern
                    // below. Items of any other type keep their cover unchanged.
                    media.columnType = bean.columnType;
                    if ("4".equals(media.columnType)) {
                        // Types 4 and 5 add the stored cover value and ".jpg" to two different
                        // bases taken from ApiClient.serverUrl.
                        media.cover = ApiClient.serverUrl("http://c61.cnki.net/ccnd/") + media.cover + ".jpg";
                    } else if ("5".equals(media.columnType)) {
                        media.cover = ApiClient.serverUrl("http://c61.cnki.net/CJFD/big/") + media.cover + ".jpg";
                    } else if ("7".equals(media.columnType)) {
                        // This cover is built from fileName instead of the old cover. Example:
                        // fileName "ABCDEFGHIJ" gives base + "ABCDEFGH/ABCDEFGHIJ.jpg". A fileName
                        // that is empty or 8 characters or fewer gives base + ".jpg".
                        media.cover = ApiClient.serverUrl("http://cacv.cnki.net/Content/CACV/FM/") +
                                (!TextUtils.isEmpty(media.fileName) && media.fileName.length() > 8 ?
                                        media.fileName.substring(0, 8) + "/" + media.fileName : "") + ".jpg";
                    }
                }
                // The items, changed in place, follow their title row. Two columns give, for
                // example, [title A, a1, a2, title B, b1].
                list.addAll(bean.list);
            }
        }

        return list;
    }
}
