/*
 * Builds the item list for one home-page column: a cached banner first, then a header bean
 * followed by the column's resources. Types "4", "5" and "7" go through a search request whose
 * results get cover image URLs built here. Every other type goes through a column-resources
 * request, and type "3" is split there into video and audio groups. In both paths map reshapes the
 * response on the computation scheduler, and the list reaches the ColumnView on the Android main
 * thread, ending in showContent or showError. Nothing is paged: each call asks only for the first
 * page.
 */
package com.bellelio.app.bookstore.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.bean.AdvertBean;
import com.bellelio.app.bookstore.bean.MediaBean;
import com.bellelio.app.bookstore.contract.ColumnContract.ColumnPresenterApi;
import com.bellelio.app.bookstore.contract.BookContract.ColumnView;
import com.bellelio.app.bookstore.http.response.CommonResp;
import com.bellelio.app.bookstore.http.service.ApiClient;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.utils.GsonHelper;
import com.bellelio.app.bookstore.utils.JsonUtils;
import com.bellelio.app.bookstore.utils.PreferenceUtils;
import com.bellelio.app.bookstore.utils.RequestParams;
import com.bellelio.app.bookstore.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class ColumnPresenter extends BasePresenter<ColumnView> implements ColumnPresenterApi {
    /**
     * Used to read stored preferences, to build search parameters and to fetch account and
     * organization ids.
     */
    private Context context;
    /**
     * Copied into every header bean, and sent as columnId on the non-search path.
     */
    private String columnId;
    /**
     * Picks the request path. It is also copied into each header's type field and each search
     * result's columnType.
     */
    private String columnType;

    public ColumnPresenter(Context context, String columnId, String columnType) {
        this.context = context;
        this.columnId = columnId;
        this.columnType = columnType;
    }

    @Override
    public void loadColumn() {
        // Banner data comes from JSON stored under home_banner_list. When nothing is stored the
        // empty default skips the banner, and the column still loads.
        String json= PreferenceUtils.getString(context,"home_banner_list","");
        if(!TextUtils.isEmpty(json)){
            ArrayList<AdvertBean> adverts= (ArrayList<AdvertBean>) JsonUtils.fromJsonArray(json,AdvertBean.class);
            // get(0) is read without a size check, so stored JSON must hold at least one advert.
            // Only that first advert's pictures are shown.
            view.showBanner(adverts.get(0).pictures);
        }
        if ("4".equals(columnType) || "5".equals(columnType) || "7".equals(columnType)) {
            String url = "";
            // No column filters are sent, so the search is narrowed only by columnType and the key
            // arrays below.
            Object[] columns = {};
            // Each search asks for page 1, with 15 items for types 5 and 7 and 16 for type 4. The
            // key arrays differ per type.
            if ("5".equals(columnType)) {
                String[] extraKeys = new String[]{"source"};
                String[] newExtraKeys = new String[]{"period", "file_name"};
                url = RequestParams.buildSearchParams(context,columnType, columns, extraKeys, newExtraKeys, 1, 15);
            } else if ("4".equals(columnType)) {
                String[] extraKeys = new String[]{"paper_name"};
                String[] newExtraKeys = new String[]{"date", "file_name"};
                url = RequestParams.buildSearchParams(context,columnType, columns, extraKeys, newExtraKeys, 1, 16);
            } else if ("7".equals(columnType)) {
                String[] extraKeys = new String[]{"file_name", "external_source_name"};
                String[] newExtraKeys = new String[]{};
                url = RequestParams.buildSearchParams(context, columnType, columns, extraKeys, newExtraKeys, 1, 15);
            }
            // observeOn(computation) runs the following map off the thread the response arrives
            // on, so building cover strings stays off the main thread.
            addSubscription(ApiClient.fetchCnkiGroupInfo(url).observeOn(rx.schedulers.Schedulers.computation())
                    .map(new Func1<CommonResp<ArrayList<MediaBean>>, ArrayList<MediaBean>>() {
                        @Override
                        public ArrayList<MediaBean> call(CommonResp<ArrayList<MediaBean>> commonResp) {
                            ArrayList<MediaBean> medias = new ArrayList<>();
                            // The header bean is marked by columnType "0" and carries this
                            // column's type and id. Result items get the real columnType, which
                            // sets them apart from the header.
                            MediaBean columnBean = new MediaBean();
                            columnBean.columnType = "0";
                            columnBean.type = columnType;
                            columnBean.columnId = columnId;
                            // The header is added before the state check, so the list is never
                            // empty. onItems always calls showMediaList, and showNone is not reached
                            // from this branch.
                            medias.add(0, columnBean);
                            // Results are kept only when state is "S" and data is non-empty; any
                            // other response leaves just the header.
                            if ("S".equals(commonResp.state) && !CollectionUtils.isArrayListEmpty(commonResp.data)) {
                                for (int i = 0; i < commonResp.data.size(); i++) {
                                    commonResp.data.get(i).columnType = columnType;
                                    if ("5".equals(columnType)) {
                                        // Cover = base + first 4 characters of splitCover +
                                        // ".jpg". splitCover "ABCD1234" gives base + "ABCD.jpg".
                                        // An empty splitCover, or one of 4 characters or fewer,
                                        // gives base + ".jpg".
                                        commonResp.data.get(i).cover = ApiClient.serverUrl("http://c61.cnki.net/CJFD/small/") + (!TextUtils.isEmpty(commonResp.data.get(i).splitCover) && commonResp.data.get(i).splitCover.length() > 4 ? commonResp.data.get(i).splitCover.substring(0, 4) : "") + ".jpg";
                                    } else if ("4".equals(columnType)) {
                                        // Same 4-character splitCover rule as type 5, with a
                                        // different base.
                                        commonResp.data.get(i).cover = ApiClient.serverUrl("http://c61.cnki.net/ccnd/") + (!TextUtils.isEmpty(commonResp.data.get(i).splitCover) && commonResp.data.get(i).splitCover.length() > 4 ? commonResp.data.get(i).splitCover.substring(0, 4) : "") + ".jpg";
                                    } else if ("7".equals(columnType)) {
                                        // Type 7 builds from file_name instead. A name longer than
                                        // 8 characters gives base + first 8 characters + "/" +
                                        // file_name + ".jpg", so "ABCDEFGH01" becomes base +
                                        // "ABCDEFGH/ABCDEFGH01.jpg". A shorter or empty name gives
                                        // base + ".jpg".
                                        commonResp.data.get(i).cover = ApiClient.serverUrl("http://cacv.cnki.net/Content/CACV/FM/") + (!TextUtils.isEmpty(commonResp.data.get(i).file_name) && commonResp.data.get(i).file_name.length() > 8 ? (commonResp.data.get(i).file_name.substring(0, 8) + "/" + commonResp.data.get(i).file_name) : "") + ".jpg";
                                    }
                                }
                                medias.addAll(commonResp.data);
                            }
                            return medias;
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<ArrayList<MediaBean>>() {
                        @Override
                        public void onCompleted() {
                            view.showContent();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failure shows the error state and logs the exception. No message
                            // is shown, and no header reaches the view.
                            view.showError();
                            com.orhanobut.logger.Logger.d(e.toString());
                        }

                        @Override
                        public void onNext(ArrayList<MediaBean> books) {
                            onItems(books);
                        }

                        private void onItems(ArrayList<MediaBean> items) {
                            if (!CollectionUtils.isArrayListEmpty(items)) {
                                view.showMediaList(items);
                            } else {
                                view.showNone();
                            }
                        }
                    }));
        } else {
            // Other types go through fetchNewColumnResources with resCount 15 and columnId. typeName is not
            // involved.
            HashMap<String, String> mapData = RequestParams.buildTerminalParams();
            mapData.put("accId", UserUtils.getAccId(context));
            mapData.put("orgId", UserUtils.getOrgId(context));

            mapData.put("resCount", "15");
            mapData.put("columnId", columnId);
            // The whole map is sent as one JSON string rather than as separate fields.
            String info = GsonHelper.mapToJson(mapData);
            addSubscription(ApiClient.fetchNewColumnResources(info).observeOn(rx.schedulers.Schedulers.computation())
                    .map(new Func1<CommonResp<ArrayList<MediaBean>>, ArrayList<MediaBean>>() {
                        @Override
                        public ArrayList<MediaBean> call(CommonResp<ArrayList<MediaBean>> commonResp) {
                            ArrayList<MediaBean> medias = new ArrayList<>();
                            if ("S".equals(commonResp.state)) {
                                if ("3".equals(columnType)) {//按视频、音频分组
                                    // Items with isVideo "1" go to videos and all others,
                                    // including a null isVideo, go to audios. Order within each
                                    // group follows the response.
                                    ArrayList<MediaBean> videos = new ArrayList<>();
                                    ArrayList<MediaBean> audios = new ArrayList<>();
                                    MediaBean videoBean = new MediaBean();
                                    videoBean.columnType = "0";
                                    videoBean.type = columnType;
                                    videoBean.columnId = columnId;
                                    videoBean.isVideo = "1";

                                    MediaBean audioBean = new MediaBean();
                                    audioBean.columnType = "0";
                                    audioBean.type = columnType;
                                    audioBean.columnId = columnId;
                                    // The two headers differ only in isVideo: "1" marks the video
                                    // group and "0" the audio group.
                                    audioBean.isVideo = "0";
                                    if (!CollectionUtils.isArrayListEmpty(commonResp.data)) {
                                        for (int i = 0; i < commonResp.data.size(); i++) {
                                            MediaBean media = commonResp.data.get(i);
                                            if ("1".equals(media.isVideo)) {
                                                videos.add(media);
                                            } else {
                                                audios.add(media);
                                            }
                                        }
                                        // The video header is always added, even when every item
                                        // is audio. Data [v1, a1, v2] becomes [videoHeader, v1,
                                        // v2, audioHeader, a1], and data [a1] becomes
                                        // [videoHeader, audioHeader, a1].
                                        medias.add(videoBean);
                                        medias.addAll(videos);
                                        // The audio header appears only when at least one audio
                                        // item exists, so an all-video result carries a single
                                        // header.
                                        if (!CollectionUtils.isArrayListEmpty(audios)) {
                                            medias.add(audioBean);
                                            medias.addAll(audios);
                                        }
                                    } else {
                                        // Empty data still yields the video header alone.
                                        medias.add(videoBean);
                                    }
                                } else {
                                    MediaBean columnBean = new MediaBean();
                                    columnBean.columnType = "0";
                                    columnBean.type = columnType;
                                    columnBean.columnId = columnId;
                                    // For other types the header goes first, then the data in
                                    // response order. Empty data leaves only the header.
                                    if (!CollectionUtils.isArrayListEmpty(commonResp.data)) {
                                        medias.add(0, columnBean);
                                        medias.addAll(commonResp.data);
                                    } else {
                                        medias.add(columnBean);
                                    }
                                }
                            } else {
                                // A state other than "S" drops any data and returns only a header,
                                // so the view still gets a one-item list.
                                MediaBean columnBean = new MediaBean();
                                columnBean.columnType = "0";
                                columnBean.type = columnType;
                                columnBean.columnId = columnId;
                                medias.add(0, columnBean);
                            }
                            return medias;
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<ArrayList<MediaBean>>() {
                        @Override
                        public void onCompleted() {
                            view.showContent();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failure handling matches the search branch: error state and a log
                            // entry, with no list.
                            view.showError();
                            com.orhanobut.logger.Logger.d(e.toString());
                        }

                        @Override
                        public void onNext(ArrayList<MediaBean> mediaBeen) {
                            onItems(mediaBeen);
                        }

                        // Every path above puts at least one header in the list, so showMediaList is
                        // the call that runs here.
                        private void onItems(ArrayList<MediaBean> items) {
                            if (!CollectionUtils.isArrayListEmpty(items)) {
                                view.showMediaList(items);
                            } else {
                                view.showNone();
                            }
                        }
                    }));
        }
    }
}
