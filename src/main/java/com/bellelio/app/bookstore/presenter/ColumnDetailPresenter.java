/*
 * Loads one page of items for a column and manages the user's favorite state for a single
 * resource. loadColumn picks a filter set by column type and builds the search string. It fetches
 * and enriches the items on a computation thread, then hands them to the view on the Android main
 * thread. The pageIndex field is shared between calls, so a load-more request depends on the
 * previous page number still being correct. The favorite methods each send one request and turn
 * the "1" errorCode convention into either a view callback or a message.
 */
package com.bellelio.app.bookstore.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.bean.BookInfoBean;
import com.bellelio.app.bookstore.bean.MediaBean;
import com.bellelio.app.bookstore.bean.PeriodicalRequestBean;
import com.bellelio.app.bookstore.contract.DetailContract.ColumnPresenterContract;
import com.bellelio.app.bookstore.contract.DetailContract.ColumnViewContract;
import com.bellelio.app.bookstore.http.response.CommonResp;
import com.bellelio.app.bookstore.http.response.MCommonResp;
import com.bellelio.app.bookstore.http.service.ApiClient;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.utils.DateUtils;
import com.bellelio.app.bookstore.utils.RequestParams;
import com.bellelio.app.bookstore.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Func1;

/**
 * 栏目数据接口
 */
public class ColumnDetailPresenter extends BasePresenter<ColumnViewContract> implements ColumnPresenterContract {

    /**
     * Kept for building request parameters and reading the account id; none of the methods here
     * use it for UI work.
     */
    private Context context;
    /**
     * One-based page number of the last page requested. It is reset to 1 by a fresh load and
     * advanced by a load-more call.
     */
    private int pageIndex = 1;

    public ColumnDetailPresenter(Context context) {
        this.context = context;
    }

    /**
     * Fetches the next or first page of items for the given column and shows them through the
     * view. The loadMore flag decides the page number and is passed on to the view, so the view
     * knows whether to append or replace.
     */
    public void loadColumn(final MediaBean column, final boolean loadMore) {
        // For example, after pages 1 and 2 a load-more asks for page 3, while a fresh load always
        // goes back to page 1.
        if (loadMore) {
            pageIndex += 1;
        } else {
            pageIndex = 1;
        }

        List<PeriodicalRequestBean> reqParams = new ArrayList<>();
        // Stays empty when columnType is not "5", "4" or "7", and the empty string is still sent
        // to fetchCnkiGroupInfo.
        String searchParams = "";
        // Periodical column: the type_name filter is optional, and the source filter is always
        // present.
        if ("5".equals(column.columnType)) {
            // build periodicals search params
            if (!TextUtils.isEmpty(column.type_name)) {
                PeriodicalRequestBean typeName = new PeriodicalRequestBean();
                typeName.name = "type_name";
                typeName.value = column.type_name;
                reqParams.add(typeName);
            }

            // Added even when periodicalSource is empty, so every periodical request carries a
            // source filter.
            PeriodicalRequestBean source = new PeriodicalRequestBean();
            source.name = "source";
            source.value = column.periodicalSource;
            reqParams.add(source);

            // Periodical requests pass the field list {"period"} and a count of 10, together with
            // the current pageIndex.
            searchParams = RequestParams.buildSearchParams(context, column.columnType, reqParams.toArray(), new String[]{"period"}, new String[]{}, pageIndex, 10);
        } else if ("4".equals(column.columnType)) {
            // build newspapers search params
            PeriodicalRequestBean paperName = new PeriodicalRequestBean();
            // Newspaper columns filter by paper_name only, added even when it is empty, and pass
            // {"date"} and a count of 10.
            paperName.name = "paper_name";
            paperName.value = column.paper_name;
            reqParams.add(paperName);

            searchParams = RequestParams.buildSearchParams(context, column.columnType, reqParams.toArray(), new String[]{"date"}, new String[]{}, pageIndex, 10);
        } else if ("7".equals(column.columnType)) {
            // build outer videos search params
            if (!TextUtils.isEmpty(column.type_name)) {
                PeriodicalRequestBean classify = new PeriodicalRequestBean();
                classify.name = "type_name";
                classify.value = column.type_name;
                reqParams.add(classify);
            }
            // outer video
            PeriodicalRequestBean outVideoName = new PeriodicalRequestBean();
            outVideoName.name = "book_type_code_name";
            outVideoName.value = column.outVideoName;
            reqParams.add(outVideoName);
            // Video requests pass two field names and a count of 15 instead of 10, so their pages
            // differ in size from the other column types.
            searchParams = RequestParams.buildSearchParams(context, column.columnType, reqParams.toArray(), new String[]{"file_name", "external_source_name"}, new String[]{}, pageIndex, 15);
        }
        // The first observeOn runs the map step off the main thread. The second moves the
        // subscriber callbacks back to the main thread, where the view may be touched.
        addSubscription(ApiClient.fetchCnkiGroupInfo(searchParams)
                .observeOn(rx.schedulers.Schedulers.computation())
                .map(new Func1<CommonResp<ArrayList<MediaBean>>, ArrayList<MediaBean>>() {
                    @Override
                    public ArrayList<MediaBean> call(CommonResp<ArrayList<MediaBean>> mediaBeanCommonResp) {
                        // Always a new list. A response whose state is not "S", or whose data is
                        // empty, becomes an empty list rather than an error.
                        ArrayList<MediaBean> mediaBeanArrayList = new ArrayList<>();
                        if ("S".equals(mediaBeanCommonResp.state) && !CollectionUtils.isArrayListEmpty(mediaBeanCommonResp.data)) {
                            for (int i = 0; i < mediaBeanCommonResp.data.size(); i++) {
                                // Copies the column's identifying fields onto each returned item,
                                // so that later screens opened from an item know which column it
                                // came from.
                                mediaBeanCommonResp.data.get(i).columnType = column.columnType;
                                mediaBeanCommonResp.data.get(i).type_name = column.type_name;
                                mediaBeanCommonResp.data.get(i).periodicalSource = column.periodicalSource;
                                mediaBeanCommonResp.data.get(i).paper_name = column.paper_name;
                                if ("4".equals(column.columnType)) {
                                    // Newspaper items get a label built from the digits of their
                                    // date. Periodical items get a label built from their period.
                                    mediaBeanCommonResp.data.get(i).lasted = "第" + DateUtils.getDateDigits(mediaBeanCommonResp.data.get(i).date) + "日";
                                } else if ("5".equals(column.columnType)) {
                                    mediaBeanCommonResp.data.get(i).lasted = "第" + mediaBeanCommonResp.data.get(i).period + "期";
                                } else if ("7".equals(column.columnType)) {
                                    // For example, a file_name of "ABCDEFGHIJ" gives
                                    // "ABCDEFGH/ABCDEFGHIJ": the first 8 characters, a slash, then
                                    // the full name. A name of 8 characters or fewer, or an empty
                                    // one, gives "", so the cover path ends in just ".jpg".
                                    String imgSource = !TextUtils.isEmpty(mediaBeanCommonResp.data.get(i).file_name) && mediaBeanCommonResp.data.get(i).file_name.length() > 8 ? mediaBeanCommonResp.data.get(i).file_name.substring(0, 8) + "/" + mediaBeanCommonResp.data.get(i).file_name : "";
                                    mediaBeanCommonResp.data.get(i).cover = ApiClient.serverUrl("http://cacv.cnki.net/Content/CACV/FM/") + imgSource + ".jpg";
                                }
                            }
                            // The items in the response are modified in place and then added to
                            // the returned list.
                            mediaBeanArrayList.addAll(mediaBeanCommonResp.data);
                        }
                        return mediaBeanArrayList;
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<ArrayList<MediaBean>>() {
                    @Override
                    public void onNext(ArrayList<MediaBean> mediaBeanArrayList) {
                        handleItems(mediaBeanArrayList);
                    }

                    @Override
                    public void onCompleted() {
                        // Runs after onNext on a successful stream, so the content is shown once
                        // the list has been delivered.
                        view.showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the page step from the start of loadColumn, so the next load-more
                        // asks for the same page again; a failed fresh load leaves the page at 1.
                        if (loadMore) {
                            pageIndex--;
                        }
                        view.showError();
                        com.orhanobut.logger.Logger.d(e.toString());
                    }

                    // Sends null instead of an empty list, so the view gets a single signal for
                    // "no items" on both fresh loads and load-more.
                    private void handleItems(ArrayList<MediaBean> items) {
                        if (!CollectionUtils.isArrayListEmpty(items)) {
                            view.showMediaList(items, loadMore);
                        } else {
                            view.showMediaList(null, loadMore);
                        }
                    }
                }));
    }

    /**
     * Asks the server about one resource for the current user and passes the returned book info to
     * the view. Network errors and non-"1" error codes each end in a view message.
     */
    @Override
    public void checkFavorite(String columnType, String fileId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("columnType", columnType);
        params.put("fileid", fileId);
        params.put("type", "0");
        params.put("edition", UserUtils.getAccId(context));
        // Reads the user id from the application's current user, which must already be set when
        // this is called.
        params.put("userid", ReaderApplication.getInstance().user.id);

        addSubscription(ApiClient.fetchBookInfo(params)
                .subscribe(new rx.Subscriber<MCommonResp<BookInfoBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        com.orhanobut.logger.Logger.d(e.toString());
                        view.showMessage("查询是否收藏失败，请检查您的网络");
                    }

                    @Override
                    public void onNext(MCommonResp<BookInfoBean> bookInfoBeanMCommonResp) {
                        handleResponse(bookInfoBeanMCommonResp);
                    }

                    private void handleResponse(MCommonResp<BookInfoBean> response) {
                        // An errorCode of "1" means success. Any other code shows the server's
                        // errorMsg as a message.
                        if ("1".equals(response.errorCode)) {
                            view.showBookInfo(response.date);
                        } else {
                            view.showMessage(response.errorMsg);
                        }
                    }
                }));
    }

    /**
     * Sends the given parameters as they are to create a favorite, showing a loading state for the
     * length of the request. On success the view gets the integer from the response.
     */
    @Override
    public void addFavorite(HashMap<String, String> parameters) {
        addSubscription(ApiClient.addCollection(parameters)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs when the request is subscribed, so the loading state appears before
                        // any network work starts.
                        view.showLoading();
                    }
                })
                .subscribe(new rx.Subscriber<MCommonResp<Integer>>() {
                    @Override
                    public void onCompleted() {
                        // The loading state is hidden in both onCompleted and onError, because an
                        // Rx stream ends in exactly one of them.
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        com.orhanobut.logger.Logger.d(e.toString());
                        view.showMessage("添加收藏失败，请检查您的网络");
                    }

                    @Override
                    public void onNext(MCommonResp<Integer> integerMCommonResp) {
                        handleResponse(integerMCommonResp);
                    }

                    private void handleResponse(MCommonResp<Integer> response) {
                        if ("1".equals(response.errorCode)) {
                            view.onCollectionAdded(response.date.intValue());
                        } else {
                            view.showMessage(response.errorMsg);
                        }
                    }
                }));
    }

    /**
     * Removes a favorite by its collection id, using the same loading and errorCode handling as
     * addFavorite.
     */
    @Override
    public void removeFavorite(String collectionId) {
        addSubscription(ApiClient.removeCollection(collectionId)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading();
                    }
                })
                .subscribe(new rx.Subscriber() {
                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        com.orhanobut.logger.Logger.d(e.toString());
                        view.showMessage("移除收藏失败，请检查您的网络");
                    }

                    @Override
                    public void onNext(Object o) {
                        // The subscriber is raw, so each emitted item is cast to MCommonResp
                        // before its errorCode is checked.
                        handleResponse((MCommonResp) o);
                    }

                    private void handleResponse(MCommonResp response) {
                        if ("1".equals(response.errorCode)) {
                            view.onCollectionRemoved();
                        } else {
                            view.showMessage(response.errorMsg);
                        }
                    }
                }));
    }
}
