/*
 * Loads the article list inside one periodical issue or one newspaper date, page by page, and
 * gives it to the view. The column's type chooses the filters and the query fields; each branch
 * then runs its own request through the same flow. That flow maps on a computation thread,
 * delivers on the main thread and rolls back the page on a failed load-more. Types other than "5"
 * and "4" start no request and call nothing on the view.
 */
package com.bellelio.app.bookstore.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.bean.MediaBean;
import com.bellelio.app.bookstore.bean.PeriodicalRequestBean;
import com.bellelio.app.bookstore.contract.ListContract.PeriodicalPresenterContract;
import com.bellelio.app.bookstore.contract.ListContract.PeriodicalViewContract;
import com.bellelio.app.bookstore.http.response.CommonResp;
import com.bellelio.app.bookstore.http.service.ApiClient;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.utils.DateUtils;
import com.bellelio.app.bookstore.utils.RequestParams;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * 期刊，报纸
 */
public class PeriodicalListPresenter extends BasePresenter<PeriodicalViewContract> implements PeriodicalPresenterContract {
    private Context context;
    /**
     * One-based page of the last request. It is shared by both branches and reset to 1 by any load
     * that is not a load-more.
     */
    private int pageIndex = 1;

    public PeriodicalListPresenter(Context mActivity) {
        this.context = mActivity;
    }

    /**
     * Chooses the page number the same way as the column loader: +1 for load-more, otherwise 1. It
     * then sends a detail query built from the column's fields.
     */
    public void loadPeriodicals(final MediaBean column, final boolean loadMore) {
        if (loadMore) {
            pageIndex += 1;
        } else {
            pageIndex = 1;
        }

        if ("5".equals(column.columnType)) {
            List<PeriodicalRequestBean> reqParams = new ArrayList<>();

            // The bean is always created but only added when type_name is present, so the filter
            // list holds either two or three entries.
            PeriodicalRequestBean typeNameFilter = new PeriodicalRequestBean();
            if (!TextUtils.isEmpty(column.type_name)) {
                typeNameFilter.name = "type_name";
                typeNameFilter.value = column.type_name;
                reqParams.add(typeNameFilter);
            }

            PeriodicalRequestBean source = new PeriodicalRequestBean();
            source.name = "source";
            source.value = column.periodicalSource;
            reqParams.add(source);

            // The period filter narrows the query to the single issue stored on the column. It is
            // added even when column.period is empty.
            PeriodicalRequestBean period = new PeriodicalRequestBean();
            period.name = "period";
            period.value = column.period;
            reqParams.add(period);

            // Builds a query with three requested field names, the current pageIndex and a count
            // of 10.
            String searchParams = RequestParams.buildQueryParams(context, column.columnType, reqParams.toArray(), new String[]{"external_source_name", "external_source_id", "file_name"}, pageIndex, 10);

            addSubscription(ApiClient.fetchCnkiDetailInfo(searchParams)
                    .observeOn(rx.schedulers.Schedulers.computation())
                    .map(new Func1<CommonResp<ArrayList<MediaBean>>, ArrayList<MediaBean>>() {
                        @Override
                        public ArrayList<MediaBean> call(CommonResp<ArrayList<MediaBean>> mediaBeanCommonResp) {
                            // Items are enriched only when the state is "S" and the data is
                            // non-empty; they get the column's type, type name, source and paper
                            // name.
                            if ("S".equals(mediaBeanCommonResp.state) && !CollectionUtils.isArrayListEmpty(mediaBeanCommonResp.data)) {
                                for (int i = 0; i < mediaBeanCommonResp.data.size(); i++) {
                                    mediaBeanCommonResp.data.get(i).columnType = column.columnType;
                                    mediaBeanCommonResp.data.get(i).type_name = column.type_name;
                                    mediaBeanCommonResp.data.get(i).periodicalSource = column.periodicalSource;
                                    mediaBeanCommonResp.data.get(i).paper_name = column.paper_name;
                                }
                            }
                            // Returns the server's own list whatever the state was, unlike the
                            // newspaper branch, which always builds a new list.
                            return mediaBeanCommonResp.data;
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
                            view.showContent();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Steps pageIndex back so a retried load-more asks for the same page;
                            // fresh loads stay at page 1.
                            if (loadMore) {
                                pageIndex--;
                            }
                            view.showError();
                            com.orhanobut.logger.Logger.d(e.toString());
                        }

                        private void handleItems(ArrayList<MediaBean> items) {
                            // An empty result is passed to the view as null, together with the
                            // loadMore flag.
                            if (!CollectionUtils.isArrayListEmpty(items)) {
                                view.showMediaList(items, loadMore);
                            } else {
                                view.showMediaList(null, loadMore);
                            }
                        }
                    }));
        } else if ("4".equals(column.columnType)) {
            List<PeriodicalRequestBean> reqParams = new ArrayList<>();
            // Unlike the periodical source filter, the paper_name filter is skipped when it is
            // empty.
            if (!TextUtils.isEmpty(column.paper_name)) {
                PeriodicalRequestBean paperNameFilter = new PeriodicalRequestBean();
                paperNameFilter.name = "paper_name";
                paperNameFilter.value = column.paper_name;
                reqParams.add(paperNameFilter);
            }
            PeriodicalRequestBean date = new PeriodicalRequestBean();
            date.name = "date";
            // The column's date is sent as its digits only, as produced by
            // DateUtils.getDateDigits.
            date.value = DateUtils.getDateDigits(column.date);
            reqParams.add(date);

            // Same count of 10 as periodicals, but the three field names are listed in a different
            // order.
            String searchParams = RequestParams.buildQueryParams(context, column.columnType, reqParams.toArray(), new String[]{"file_name", "external_source_name", "external_source_id"}, pageIndex, 10);

            addSubscription(ApiClient.fetchCnkiDetailInfo(searchParams)
                    .observeOn(rx.schedulers.Schedulers.computation())
                    .map(new Func1<CommonResp<ArrayList<MediaBean>>, ArrayList<MediaBean>>() {
                        @Override
                        public ArrayList<MediaBean> call(CommonResp<ArrayList<MediaBean>> mediaBeanCommonResp) {
                            // A new list is always returned, so a non-"S" state or an empty
                            // response reaches the view as an empty result instead of an error.
                            ArrayList<MediaBean> mediaBeanArrayList = new ArrayList<>();
                            if ("S".equals(mediaBeanCommonResp.state) && !CollectionUtils.isArrayListEmpty(mediaBeanCommonResp.data)) {
                                for (int i = 0; i < mediaBeanCommonResp.data.size(); i++) {
                                    // Only the column type is copied onto newspaper items; the
                                    // other column fields keep whatever the server sent.
                                    mediaBeanCommonResp.data.get(i).columnType = column.columnType;
                                }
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
                            view.showContent();
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (loadMore) {
                                pageIndex--;
                            }
                            view.showError();
                            com.orhanobut.logger.Logger.d(e.toString());
                        }

                        private void handleItems(ArrayList<MediaBean> items) {
                            if (!CollectionUtils.isArrayListEmpty(items)) {
                                view.showMediaList(items, loadMore);
                            } else {
                                view.showMediaList(null, loadMore);
                            }
                        }
                    }));
        }
    }
}
