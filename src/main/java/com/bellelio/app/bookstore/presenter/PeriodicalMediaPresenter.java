/*
 * Loads paged lists of media for one classification within a column and passes each page to the
 * PeriodicalMediaView. loadMedia picks one of four requests by columnType: search requests for
 * types "5", "7" and "4", and a child-column request for any other type. loadColumnMedia always
 * uses the column-resources request. Both methods share one page counter, which a load-more
 * raises, a fresh load resets to 1 and a failed load-more lowers again. Responses are reshaped in
 * map on the computation scheduler and delivered on the Android main thread, and empty pages reach
 * the view as null.
 */
package com.bellelio.app.bookstore.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.bean.MediaBean;
import com.bellelio.app.bookstore.bean.PeriodicalRequestBean;
import com.bellelio.app.bookstore.contract.ClassifyContract.PeriodicalMediaPresenterApi;
import com.bellelio.app.bookstore.contract.ClassifyContract.PeriodicalMediaView;
import com.bellelio.app.bookstore.http.response.CommonResp;
import com.bellelio.app.bookstore.http.service.ApiClient;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.utils.GsonHelper;
import com.bellelio.app.bookstore.utils.RequestParams;
import com.bellelio.app.bookstore.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class PeriodicalMediaPresenter extends BasePresenter<PeriodicalMediaView> implements PeriodicalMediaPresenterApi {

    /**
     * Used to build search parameters and to read the user's account and organization ids.
     */
    private Context context;
    /**
     * Picks the branch in loadMedia and is stamped onto every returned item's columnType.
     */
    private String columnType;
    /**
     * Has two uses. It is the value of the type_name filter in the "5" and "7" searches, and it is
     * the columnId sent on the child-column and column-resources paths.
     */
    private String typeName;
    /**
     * Shared by loadMedia and loadColumnMedia. A load-more in either continues the count left by
     * the other.
     */
    private int page = 1;

    public PeriodicalMediaPresenter(Context context, String columnType, String typeName) {
        this.context = context;
        this.columnType = columnType;
        this.typeName = typeName;
    }

    @Override
    public void loadMedia(final boolean isLoadMore) {
        // The page changes before the request is built, so the request always carries the new
        // value. A load-more that later fails takes the counter back.
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
        }
        String url;
        if ("5".equals(columnType)) {
            // A single filter restricts the search to this classification: name type_name, value
            // typeName.
            ArrayList<PeriodicalRequestBean> columns = new ArrayList<>();
            PeriodicalRequestBean columnBean = new PeriodicalRequestBean();
            columnBean.name = "type_name";
            columnBean.value = typeName;
            columns.add(columnBean);
            String[] extraKeys = new String[]{"source"};
            String[] newExtraKeys = new String[]{"period", "unit", "file_name"};
            // Types 5 and 7 ask for 10 items per page, using the counter value set just above.
            url = RequestParams.buildSearchParams(context, columnType, columns.toArray(), extraKeys, newExtraKeys, page, 10);
            // map runs on the computation scheduler once the response arrives. The later observeOn
            // moves delivery back to the main thread.
            addSubscription(ApiClient.fetchCnkiGroupInfo(url).observeOn(rx.schedulers.Schedulers.computation())
                    .map(new Func1<CommonResp<ArrayList<MediaBean>>, ArrayList<MediaBean>>() {
                        @Override
                        public ArrayList<MediaBean> call(CommonResp<ArrayList<MediaBean>> commonResp) {
                            ArrayList<MediaBean> medias = new ArrayList<>();
                            // Results are kept only with state "S" and non-empty data. Any other
                            // response becomes an empty list, which onMediaLoaded turns into null.
                            if ("S".equals(commonResp.state) && !CollectionUtils.isArrayListEmpty(commonResp.data)) {
                                for (int i = 0; i < commonResp.data.size(); i++) {
                                    commonResp.data.get(i).columnType = columnType;
                                    // Each result is tagged with the classification it was listed
                                    // under.
                                    commonResp.data.get(i).type_name = typeName;
                                    // Cover = base + first 4 characters of splitCover + ".jpg". So
                                    // "ABCD1234" gives base + "ABCD.jpg", and a splitCover of 4
                                    // characters or fewer gives base + ".jpg".
                                    commonResp.data.get(i).cover = ApiClient.serverUrl("http://c61.cnki.net/CJFD/small/") + (!TextUtils.isEmpty(commonResp.data.get(i).splitCover) && commonResp.data.get(i).splitCover.length() > 4 ? commonResp.data.get(i).splitCover.substring(0, 4) : "") + ".jpg";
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
                            // A failed fresh load leaves the counter at 1, since there is no step
                            // to take back.
                            if (isLoadMore) {
                                page--;
                            }
                            view.showError();
                            com.orhanobut.logger.Logger.d(e.toString());
                        }

                        @Override
                        public void onNext(ArrayList<MediaBean> medias) {
                            onMediaLoaded(medias);
                        }

                        private void onMediaLoaded(ArrayList<MediaBean> medias) {
                            // An empty list goes to the view as null with isLoadMore. An empty
                            // load-more page keeps its raised counter; only onError lowers it.
                            if (!CollectionUtils.isArrayListEmpty(medias)) {
                                view.showMediaList(medias, isLoadMore);
                            } else {
                                view.showMediaList(null, isLoadMore);
                            }
                        }
                    }));
        } else if ("7".equals(columnType)) {
            ArrayList<PeriodicalRequestBean> columns = new ArrayList<>();
            PeriodicalRequestBean columnBean = new PeriodicalRequestBean();
            columnBean.name = "type_name";
            columnBean.value = typeName;
            columns.add(columnBean);
            // Type 7 filters by type_name as type 5 does, but asks for different extra keys and no
            // period.
            String[] extraKeys = new String[]{"book_type_code_name"};
            String[] newExtraKeys = new String[]{"file_name"};
            url = RequestParams.buildSearchParams(context, columnType, columns.toArray(), extraKeys, newExtraKeys, page, 10);
            addSubscription(ApiClient.fetchCnkiGroupInfo(url).observeOn(rx.schedulers.Schedulers.computation())
                    .map(new Func1<CommonResp<ArrayList<MediaBean>>, ArrayList<MediaBean>>() {
                        @Override
                        public ArrayList<MediaBean> call(CommonResp<ArrayList<MediaBean>> commonResp) {
                            ArrayList<MediaBean> medias = new ArrayList<>();
                            if ("S".equals(commonResp.state) && !CollectionUtils.isArrayListEmpty(commonResp.data)) {
                                // size is read once. The loop changes only fields of the items,
                                // never the list length.
                                for (int i = 0, size = commonResp.data.size(); i < size; i++) {
                                    commonResp.data.get(i).columnType = columnType;
                                    commonResp.data.get(i).type_name = typeName;
                                    // Type 7 covers use splitCover. A value longer than 8
                                    // characters gives base + first 8 characters + "/" +
                                    // splitCover + ".jpg", so "ABCDEFGH01" becomes base +
                                    // "ABCDEFGH/ABCDEFGH01.jpg". Anything shorter gives base +
                                    // ".jpg".
                                    commonResp.data.get(i).cover = ApiClient.serverUrl("http://cacv.cnki.net/Content/CACV/FM/") +
                                            (!TextUtils.isEmpty(commonResp.data.get(i).splitCover)
                                                    && commonResp.data.get(i).splitCover.length() > 8
                                                    ? (commonResp.data.get(i).splitCover.substring(0, 8) + "/" +
                                                    commonResp.data.get(i).splitCover) : "") + ".jpg";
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
                            if (isLoadMore) {
                                page--;
                            }
                            view.showError();
                            com.orhanobut.logger.Logger.d(e.toString());
                        }

                        @Override
                        public void onNext(ArrayList<MediaBean> medias) {
                            onMediaLoaded(medias);
                        }

                        private void onMediaLoaded(ArrayList<MediaBean> items) {
                            if (!CollectionUtils.isArrayListEmpty(items)) {
                                view.showMediaList(items, isLoadMore);
                            } else {
                                view.showMediaList(null, isLoadMore);
                            }
                        }
                    }));
        } else if ("4".equals(columnType)) {
            // Type 4 sends no filter at all, so typeName plays no part in this request and results
            // are not tagged with type_name.
            final Object[] columns = {};
            String[] extraKeys = new String[]{"paper_name"};
            String[] newExtraKeys = new String[]{"date", "file_name"};
            // Type 4 pages hold 16 items rather than 10.
            url = RequestParams.buildSearchParams(context, columnType, columns, extraKeys, newExtraKeys, page, 16);
            addSubscription(ApiClient.fetchCnkiGroupInfo(url).observeOn(rx.schedulers.Schedulers.computation())
                    .map(new Func1<CommonResp<ArrayList<MediaBean>>, ArrayList<MediaBean>>() {
                        @Override
                        public ArrayList<MediaBean> call(CommonResp<ArrayList<MediaBean>> commonResp) {
                            ArrayList<MediaBean> medias = new ArrayList<>();
                            if ("S".equals(commonResp.state) && !CollectionUtils.isArrayListEmpty(commonResp.data)) {
                                for (int i = 0; i < commonResp.data.size(); i++) {
                                    commonResp.data.get(i).columnType = columnType;
                                    // Type 4 covers follow the same 4-character splitCover rule,
                                    // with its own base.
                                    commonResp.data.get(i).cover = ApiClient.serverUrl("http://c61.cnki.net/ccnd/") + (!TextUtils.isEmpty(commonResp.data.get(i).splitCover) && commonResp.data.get(i).splitCover.length() > 4 ? commonResp.data.get(i).splitCover.substring(0, 4) : "") + ".jpg";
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
                            if (isLoadMore) {
                                page--;
                            }
                            view.showError();
                            com.orhanobut.logger.Logger.d(e.toString());
                        }

                        @Override
                        public void onNext(ArrayList<MediaBean> medias) {
                            onMediaLoaded(medias);
                        }

                        private void onMediaLoaded(ArrayList<MediaBean> items) {
                            if (!CollectionUtils.isArrayListEmpty(items)) {
                                view.showMediaList(items, isLoadMore);
                            } else {
                                view.showMediaList(null, isLoadMore);
                            }
                        }
                    }));
        } else {
            // Any other type lists child columns. typeName is sent as columnId, together with
            // currentPage and a page size of 15.
            HashMap<String, String> mapData = RequestParams.buildTerminalParams();
            mapData.put("accId", UserUtils.getAccId(context));
            mapData.put("orgId", UserUtils.getOrgId(context));
            mapData.put("columnId", typeName);
            mapData.put("currentPage", String.valueOf(page));
            mapData.put("pageSize", "15");
            // The parameters are sent as one JSON string.
            String info = GsonHelper.mapToJson(mapData);
            addSubscription(ApiClient.fetchChildColumns(info).observeOn(rx.schedulers.Schedulers.computation())
                    .map(new Func1<CommonResp<ArrayList<MediaBean>>, ArrayList<MediaBean>>() {
                        @Override
                        public ArrayList<MediaBean> call(CommonResp<ArrayList<MediaBean>> commonResp) {
                            // columnType is stamped only when the state is "S" and data is
                            // non-empty.
                            if ("S".equals(commonResp.state) && !CollectionUtils.isArrayListEmpty(commonResp.data)) {
                                for (int i = 0; i < commonResp.data.size(); i++) {
                                    commonResp.data.get(i).columnType = columnType;
                                }
                            }
                            // The response's list is returned as it is, whatever the state. Null
                            // data goes on to onMediaLoaded, which treats it as empty.
                            return commonResp.data;
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<ArrayList<MediaBean>>() {
                        @Override
                        public void onCompleted() {
                            view.showContent();
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (isLoadMore) {
                                page--;
                            }
                            view.showError();
                            com.orhanobut.logger.Logger.d(e.toString());
                        }

                        @Override
                        public void onNext(ArrayList<MediaBean> medias) {
                            onMediaLoaded(medias);
                        }

                        private void onMediaLoaded(ArrayList<MediaBean> items) {
                            if (!CollectionUtils.isArrayListEmpty(items)) {
                                view.showMediaList(items, isLoadMore);
                            } else {
                                // Null and empty results both reach the view as null, paired with
                                // isLoadMore.
                                view.showMediaList(null, isLoadMore);
                            }
                        }
                    }));
        }
    }

    @Override
    public void loadColumnMedia(final boolean isLoadMore) {
        // Works on the same page field as loadMedia. The counter moves before the request is
        // built, so the request carries the new value.
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
        }

        HashMap<String, String> map = RequestParams.buildTerminalParams();

        map.put("accId", UserUtils.getAccId(context));
        map.put("orgId", UserUtils.getOrgId(context));

        // typeName again serves as the columnId, with 15 items per page.
        map.put("columnId", typeName);
        map.put("currentPage", String.valueOf(page));
        map.put("pageSize", "15");

        String info = GsonHelper.mapToJson(map);
        // Same parameters as the child-column branch of loadMedia, but sent to
        // fetchColumnResources.
        addSubscription(ApiClient.fetchColumnResources(info).observeOn(rx.schedulers.Schedulers.computation())
                .map(new Func1<CommonResp<ArrayList<MediaBean>>, ArrayList<MediaBean>>() {
                    @Override
                    public ArrayList<MediaBean> call(CommonResp<ArrayList<MediaBean>> commonResp) {
                        if ("S".equals(commonResp.state) && !CollectionUtils.isArrayListEmpty(commonResp.data)) {
                            for (int i = 0; i < commonResp.data.size(); i++) {
                                commonResp.data.get(i).columnType = columnType;
                            }
                        }
                        // As in that branch, the list is returned unchanged whatever the state,
                        // and columnType is stamped only on success.
                        return commonResp.data;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<ArrayList<MediaBean>>() {
                    @Override
                    public void onCompleted() {
                        view.showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load-more hands back the page it took, so the next load-more
                        // asks for the same page again.
                        if (isLoadMore) {
                            page--;
                        }
                        view.showError();
                        com.orhanobut.logger.Logger.d(e.toString());
                    }

                    @Override
                    public void onNext(ArrayList<MediaBean> medias) {
                        onMediaLoaded(medias);
                    }

                    private void onMediaLoaded(ArrayList<MediaBean> items) {
                        if (!CollectionUtils.isArrayListEmpty(items)) {
                            // Any non-empty page goes to the view; empty or null data arrives
                            // there as null.
                            view.showMediaList(items, isLoadMore);
                        } else {
                            view.showMediaList(null, isLoadMore);
                        }
                    }
                }));
    }
}
