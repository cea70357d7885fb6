/*
 * Loads the media list for one column and hands it to the IMediaView, choosing the request by
 * column type. Types 4, 5 and 7 use a search request whose results get a cover address built from
 * each item's splitCover; types 1 and 3 fetch child columns. In both paths a map step stamps the
 * column type onto each MediaBean before the list reaches the subscriber, and an empty result
 * reaches the view as null. Any other column type makes no request and produces no view callback.
 */
package com.bellelio.app.bookstore.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.bean.MediaBean;
import com.bellelio.app.bookstore.contract.ClassifyChildContract.IMediaPresenter;
import com.bellelio.app.bookstore.contract.ClassifyChildContract.IMediaView;
import com.bellelio.app.bookstore.http.response.CommonResp;
import com.bellelio.app.bookstore.http.service.ApiClient;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.utils.GsonHelper;
import com.bellelio.app.bookstore.utils.RequestParams;
import com.bellelio.app.bookstore.utils.UserUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ColumnMediaPresenter extends BasePresenter<IMediaView> implements IMediaPresenter {
    /**
     * Kept for building search and terminal params and for UserUtils.getAccId and getOrgId.
     */
    private Context context;

    public ColumnMediaPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void loadMedia(final String columnType, String columnId) {
        if ("4".equals(columnType) || "5".equals(columnType) || "7".equals(columnType)) {
            // The outer test guarantees one of the two branches below replaces this empty default.
            String jsonParams = "";
            if ("5".equals(columnType) || "7".equals(columnType)) {
                // Both search requests ask for page 1 with up to 100 items; types 5 and 7 share
                // the same field arrays, while type 4 passes different ones.
                jsonParams = RequestParams.buildSearchParams(context, columnType, new Object[0],
                        new String[]{"type_name"}, new String[0], 1, 100);
            } else if ("4".equals(columnType)) {
                jsonParams = RequestParams.buildSearchParams(context, columnType, new Object[0],
                        new String[]{"paper_name"}, new String[]{"date", "file_name"}, 1, 100);
            }
            addSubscription(ApiClient.fetchCnkiGroupInfo(jsonParams)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            view.showLoading();
                        }
                    }).subscribeOn(AndroidSchedulers.mainThread())
                    .map(new Func1<CommonResp<ArrayList<MediaBean>>, ArrayList<MediaBean>>() {

                        @Override
                        public ArrayList<MediaBean> call(CommonResp<ArrayList<MediaBean>> resp) {
                            // A fresh list is returned, so a failed state or empty data yields an
                            // empty list rather than null at this step.
                            ArrayList<MediaBean> data = new ArrayList<MediaBean>();
                            if ("S".equals(resp.state) && !CollectionUtils.isArrayListEmpty(resp.data)) {
                                for (int i = 0; i < resp.data.size(); i++) {
                                    // columnType is written into every item so the beans carry
                                    // their column with them.
                                    resp.data.get(i).columnType = columnType;
                                    // 根据splitCover拼出封面图片地址
                                    if ("5".equals(columnType)) {
                                        // For type 5 the cover is a fixed base from
                                        // ApiClient.serverUrl, then the first four characters of
                                        // splitCover, then ".jpg"; e.g. "ABCD2019" gives base +
                                        // "ABCD.jpg". A splitCover that is empty or four
                                        // characters or fewer gives base + ".jpg", since the test
                                        // is strictly greater than 4.
                                        resp.data.get(i).cover = ApiClient.serverUrl("http://c61.cnki.net/CJFD/small/")
                                                + (!TextUtils.isEmpty(resp.data.get(i).splitCover)
                                                && resp.data.get(i).splitCover.length() > 4 ?
                                                resp.data.get(i).splitCover.substring(0, 4) : "")
                                                + ".jpg";
                                    } else if ("4".equals(columnType)) {
                                        // Type 4 builds the cover the same way as type 5, only on
                                        // a different base address.
                                        resp.data.get(i).cover = ApiClient.serverUrl("http://c61.cnki.net/ccnd/")
                                                + (!TextUtils.isEmpty(resp.data.get(i).splitCover)
                                                && resp.data.get(i).splitCover.length() > 4 ?
                                                resp.data.get(i).splitCover.substring(0, 4) : "")
                                                + ".jpg";
                                    } else if ("7".equals(columnType)) {
                                        // Type 7 needs more than eight characters and then appends
                                        // the first eight, a slash and the whole value:
                                        // "ABCDEFGH01" gives base + "ABCDEFGH/ABCDEFGH01.jpg";
                                        // otherwise the result is base + ".jpg".
                                        resp.data.get(i).cover = ApiClient.serverUrl("http://cacv.cnki.net/Content/CACV/FM/")
                                                + (!TextUtils.isEmpty(resp.data.get(i).splitCover)
                                                && resp.data.get(i).splitCover.length() > 8 ? (resp.data.get(i).splitCover.substring(0, 8) + "/" + resp.data.get(i).splitCover) : "")
                                                + ".jpg";
                                    }
                                }
                                data.addAll(resp.data);
                            }
                            return data;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ArrayList<MediaBean>>() {
                        @Override
                        public void onCompleted() {
                            view.hideLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors only hide the loading and log; the view gets neither an error
                            // message nor onMediaLoaded.
                            view.hideLoading();
                            Logger.d(e.toString());
                        }

                        @Override
                        public void onNext(ArrayList<MediaBean> data) {
                            handleMedia(data);
                        }

                        void handleMedia(ArrayList<MediaBean> data) {
                            // An empty list is passed on as null, so the view gets null both for a
                            // failed state and for no items.
                            if (!CollectionUtils.isArrayListEmpty(data)) {
                                view.onMediaLoaded(data);
                            } else {
                                view.onMediaLoaded(null);
                            }
                        }
                    }));
        } else if ("1".equals(columnType) || "3".equals(columnType)) {
            // Child columns are requested with the terminal params plus the account id,
            // organisation id and column id, serialized to JSON.
            HashMap<String, String> params = RequestParams.buildTerminalParams();
            params.put("accId", UserUtils.getAccId(context));
            params.put("orgId", UserUtils.getOrgId(context));
            params.put("columnId", columnId);
            addSubscription(ApiClient.fetchChildColumns(GsonHelper.mapToJson(params))
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            view.showLoading();
                        }
                    }).subscribeOn(AndroidSchedulers.mainThread())
                    .map(new Func1<CommonResp<ArrayList<MediaBean>>, ArrayList<MediaBean>>() {

                        @Override
                        public ArrayList<MediaBean> call(CommonResp<ArrayList<MediaBean>> resp) {
                            if ("S".equals(resp.state) && !CollectionUtils.isArrayListEmpty(resp.data)) {
                                for (int i = 0; i < resp.data.size(); i++) {
                                    resp.data.get(i).columnType = columnType;
                                }
                            }
                            // Unlike the search path, resp.data is returned as it came when the
                            // state is not "S" or the list is empty, without columnType set.
                            return resp.data;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ArrayList<MediaBean>>() {
                        @Override
                        public void onCompleted() {
                            view.hideLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.hideLoading();
                            Logger.d(e.toString());
                        }

                        @Override
                        public void onNext(ArrayList<MediaBean> data) {
                            handleMedia(data);
                        }

                        void handleMedia(ArrayList<MediaBean> data) {
                            if (!CollectionUtils.isArrayListEmpty(data)) {
                                view.onMediaLoaded(data);
                            } else {
                                view.onMediaLoaded(null);
                            }
                        }
                    }));
        }
    }
}
