/*
 * Loads the column menu and the media items under each column, and keeps page counters between
 * calls. loadColumnMenu fetches the columns, shows them, and caches in preferences the first
 * column of type "1" and the whole list. loadMediaList picks a back end by columnType: types "4",
 * "5" and "7" go to fetchCnkiGroupInfo with search parameters and get a cover address built for
 * each item, and other types go to fetchChildColumns with platform parameters. Both paths tag each
 * item with the column type on a computation thread and deliver on the Android main thread.
 * loadPagedMediaList pages a single column through fetchColumnResources with its own counter, and
 * every list load steps its counter back when a next-page request fails.
 */
package com.bellelio.app.bookstore.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.contract.ColumnContract;
import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.bean.ColumnBean;
import com.bellelio.app.bookstore.bean.MediaBean;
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
import rx.schedulers.Schedulers;

/**
 * Column menu and media list presenter
 */

public class MediaListPresenter extends BasePresenter<ColumnContract.MediaListView>
        implements ColumnContract.Presenter {

    /**
     * Page number shared by every loadMediaList call whatever the columnId, so a change of column
     * has to start with loadMore false to reset it to 1.
     */
    private int mediaPage = 1;
    /**
     * Separate counter for loadPagedMediaList, so the two kinds of list never move each other's
     * page.
     */
    private int pagedMediaPage = 1;
    private Context context;

    public MediaListPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void loadColumnMenu() {
        HashMap<String, String> params = RequestParams.buildPlatformParams();
        // Platform parameters are extended with the current user's userId and sent as one JSON
        // string.
        params.put("userId", ReaderApplication.getInstance().user.userId);
        addSubscription(ApiClient.fetchColumns(GsonHelper.mapToJson(params))
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error is only logged: the cached preferences keep their last
                        // values and the view gets no menu.
                        Logger.d(e.toString());
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((CommonResp<ArrayList<ColumnBean>>)o);
                    }

                    public void handleResponse(CommonResp<ArrayList<ColumnBean>> resp) {
                        if ("S".equals(resp.state)) {
                            view.showMenuList(resp.data);
                            // Only the first column with columnType "1" is cached; if none
                            // matches, "book_column_id" keeps whatever value it held before.
                            for (int i = 0; i < resp.data.size(); i++) {
                                ColumnBean bean = resp.data.get(i);
                                if (bean != null && "1".equals(bean.columnType)) {
                                    PreferenceUtils.putString(context, "book_column_id", bean.id);
                                    break;
                                }
                            }
                            String columns = JsonUtils.toJson(resp.data);
                            PreferenceUtils.putString(context, "home_column_list", columns);
                        } else {
                            // Any state other than "S" clears both cached keys to empty strings,
                            // so readers see no menu and no book column instead of stale values.
                            PreferenceUtils.putString(context, "book_column_id", "");
                            PreferenceUtils.putString(context, "home_column_list", "");
                        }
                    }
                }));
    }

    @Override
    public void loadMediaList(final String columnId, final String columnType, final boolean loadMore) {
        // A refresh resets to page 1 and a load-more moves forward one page; onError steps back a
        // failed load-more. For example, with pages 1 and 2 loaded, a failing load-more goes to 3
        // and back to 2, so the next load-more asks for 3 again.
        if (loadMore) {
            mediaPage++;
        } else {
            mediaPage = 1;
        }
        // These three column types use the search back end; every other type, null included, goes
        // to the child-column branch.
        if ("4".equals(columnType) || "5".equals(columnType) || "7".equals(columnType)) {
            String param = "";
            // No search values are passed; the query is shaped only by the key and sort arrays and
            // the page.
            Object[] values = new Object[0];
            if ("5".equals(columnType) || "7".equals(columnType)) {
                String[] keyArray = new String[]{"type_name"};
                String[] sortArray = new String[]{};
                // Types "5" and "7" ask for 100 items a page, keyed on "type_name", with no sort.
                param = RequestParams.buildSearchParams(context, columnType, values, keyArray, sortArray, mediaPage, 100);
            } else if ("4".equals(columnType)) {
                String[] keyArray = new String[]{"paper_name"};
                String[] sortArray = new String[]{"date", "file_name"};
                // Type "4" asks for 16 items a page, keyed on "paper_name" and sorted by "date"
                // then "file_name".
                param = RequestParams.buildSearchParams(context, columnType, values, keyArray, sortArray, mediaPage, 16);
            }
            // subscribeOn moves the request and the map step onto the computation scheduler, and
            // observeOn brings the subscriber callbacks back to the main thread for the view
            // calls.
            addSubscription(ApiClient.fetchCnkiGroupInfo(param)
                    .subscribeOn(Schedulers.computation())
                    .map(new rx.functions.Func1<Object, ArrayList<MediaBean>>() {
                        @Override
                        public ArrayList<MediaBean> call(Object o) {
                            return toMediaList((CommonResp<ArrayList<MediaBean>>)o);
                        }

                        public ArrayList<MediaBean> toMediaList(CommonResp<ArrayList<MediaBean>> resp) {
                            // A state other than "S", or an empty data list, gives an empty list,
                            // which showList then turns into null for the view.
                            ArrayList<MediaBean> mediaList = new ArrayList<MediaBean>();
                            if ("S".equals(resp.state)) {
                                if (!CollectionUtils.isArrayListEmpty(resp.data)) {
                                    for (int i = 0; i < resp.data.size(); i++) {
                                        resp.data.get(i).columnType = columnType;
                                        if ("5".equals(columnType)) {
                                            // The cover is the server base, then the first 4
                                            // characters of splitCover, then ".jpg"; when
                                            // splitCover is empty or has 4 or fewer characters,
                                            // the middle part is empty. Example: "ABCD1999" gives
                                            // base + "ABCD.jpg", while "ABCD" gives base + ".jpg".
                                            resp.data.get(i).cover = ApiClient.serverUrl("http://c61.cnki.net/CJFD/small/")
                                                    + (!TextUtils.isEmpty(resp.data.get(i).splitCover) && resp.data.get(i).splitCover.length() > 4 ? resp.data.get(i).splitCover.substring(0, 4) : "") + ".jpg";
                                        } else if ("4".equals(columnType)) {
                                            // Same rule as type "5", with a different base
                                            // address.
                                            resp.data.get(i).cover = ApiClient.serverUrl("http://c61.cnki.net/ccnd/")
                                                    + (!TextUtils.isEmpty(resp.data.get(i).splitCover) && resp.data.get(i).splitCover.length() > 4 ? resp.data.get(i).splitCover.substring(0, 4) : "") + ".jpg";
                                        } else if ("7".equals(columnType)) {
                                            // Type "7" needs more than 8 characters: the first 8
                                            // form a folder and the whole splitCover follows it.
                                            // Example: "ABCDEFGH01" gives base +
                                            // "ABCDEFGH/ABCDEFGH01.jpg", while "ABCDEFGH" gives
                                            // base + ".jpg".
                                            resp.data.get(i).cover = ApiClient.serverUrl("http://cacv.cnki.net/Content/CACV/FM/")
                                                    + (!TextUtils.isEmpty(resp.data.get(i).splitCover) && resp.data.get(i).splitCover.length() > 8 ? (resp.data.get(i).splitCover.substring(0, 8) + "/" + resp.data.get(i).splitCover) : "") + ".jpg";
                                        }
                                    }
                                    mediaList.addAll(resp.data);
                                }
                            }
                            return mediaList;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                            // Called after onNext, so the list is handed over before the content
                            // state is shown.
                            view.showContent();
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (loadMore) {
                                // Only a load-more is rolled back; a failed refresh leaves the
                                // counter at 1.
                                mediaPage--;
                            }
                            view.showError();
                            Logger.d(e.toString());
                        }

                        @Override
                        public void onNext(Object o) {
                            showList((ArrayList<MediaBean>)o);
                        }

                        public void showList(ArrayList<MediaBean> data) {
                            // An empty list is passed as null, so the view has one value that
                            // means no items.
                            if (!CollectionUtils.isArrayListEmpty(data)) {
                                view.showContentList(data, loadMore);
                            } else {
                                view.showContentList(null, loadMore);
                            }
                        }
                    }));
        } else {
            // The child-column request carries account and organisation ids from UserUtils plus
            // the shared page counter.
            HashMap<String, String> params = RequestParams.buildPlatformParams();
            params.put("accId", UserUtils.getAccId(context));
            params.put("orgId", UserUtils.getOrgId(context));
            params.put("columnId", columnId);
            params.put("currentPage", String.valueOf(mediaPage));
            // Type "1" columns ask for 100 items a page, all other types 15.
            if ("1".equals(columnType)) {
                params.put("pageSize", "100");
            } else {
                params.put("pageSize", "15");
            }
            addSubscription(ApiClient.fetchChildColumns(GsonHelper.mapToJson(params))
                    .subscribeOn(Schedulers.computation())
                    .map(new rx.functions.Func1<Object, ArrayList<MediaBean>>() {
                        @Override
                        public ArrayList<MediaBean> call(Object o) {
                            return toMediaList((CommonResp<ArrayList<MediaBean>>)o);
                        }

                        public ArrayList<MediaBean> toMediaList(CommonResp<ArrayList<MediaBean>> resp) {
                            ArrayList<MediaBean> mediaList = new ArrayList<MediaBean>();
                            // Both branches tag each item with columnType and return all of them,
                            // so the result depends neither on the state nor on type "3"; an empty
                            // or missing data list gives an empty result.
                            if ("S".equals(resp.state) && "3".equals(columnType)) {
                                if (!CollectionUtils.isArrayListEmpty(resp.data)) {
                                    for (int i = 0; i < resp.data.size(); i++) {
                                        resp.data.get(i).columnType = columnType;
                                    }
                                    mediaList.addAll(resp.data);
                                }
                            } else {
                                if (!CollectionUtils.isArrayListEmpty(resp.data)) {
                                    for (int i = 0; i < resp.data.size(); i++) {
                                        resp.data.get(i).columnType = columnType;
                                    }
                                    mediaList.addAll(resp.data);
                                }
                            }
                            return mediaList;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                            view.showContent();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Same rollback as the search branch, on the same shared counter.
                            if (loadMore) {
                                mediaPage--;
                            }
                            view.showError();
                            Logger.d(e.toString());
                        }

                        @Override
                        public void onNext(Object o) {
                            showList((ArrayList<MediaBean>)o);
                        }

                        public void showList(ArrayList<MediaBean> data) {
                            if (!CollectionUtils.isArrayListEmpty(data)) {
                                view.showContentList(data, loadMore);
                            } else {
                                view.showContentList(null, loadMore);
                            }
                        }
                    }));
        }

    }

    /**
     * Loads one page of a column through fetchColumnResources, always 15 items per page. loadMore true
     * moves pagedMediaPage to the next page, and false restarts it at 1.
     */
    @Override
    public void loadPagedMediaList(final String columnId, final boolean loadMore) {
        if (loadMore) {
            pagedMediaPage++;
        } else {
            pagedMediaPage = 1;
        }
        HashMap<String, String> params = RequestParams.buildPlatformParams();
        params.put("accId", UserUtils.getAccId(context));
        params.put("orgId", UserUtils.getOrgId(context));
        params.put("columnId", columnId);
        params.put("currentPage", String.valueOf(pagedMediaPage));
        params.put("pageSize", "15");
        // This load has no subscribeOn, observeOn or map, so items reach the view without a
        // columnType tag.
        addSubscription(ApiClient.fetchColumnResources(GsonHelper.mapToJson(params))
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        view.showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadMore) {
                            pagedMediaPage--;
                        }
                        view.showError();
                        Logger.d(e.toString());
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((CommonResp<ArrayList<MediaBean>>)o);
                    }

                    public void handleResponse(CommonResp<ArrayList<MediaBean>> resp) {
                        // An "S" response passes data unchanged, even when empty; any other state
                        // passes null.
                        if ("S".equals(resp.state)) {
                            view.showContentList(resp.data, loadMore);
                        } else {
                            view.showContentList(null, loadMore);
                        }
                    }
                }));
    }
}
