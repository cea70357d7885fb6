/*
 * Fetches the user's column list, caches it in preferences and gives the view a copy with a fixed
 * first entry. Each loadColumns call sends one request. onNext either shows the columns or clears
 * both cached keys, and onCompleted or onError then sets the page state.
 */
package com.bellelio.app.bookstore.presenter;

import android.content.Context;

import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.bean.ColumnBean;
import com.bellelio.app.bookstore.contract.ColumnContract.IColumnPresenter;
import com.bellelio.app.bookstore.contract.ColumnContract.IColumnView;
import com.bellelio.app.bookstore.http.response.CommonResp;
import com.bellelio.app.bookstore.http.service.ApiClient;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.utils.GsonHelper;
import com.bellelio.app.bookstore.utils.JsonUtils;
import com.bellelio.app.bookstore.utils.PreferenceUtils;
import com.bellelio.app.bookstore.utils.RequestParams;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscriber;

public class ColumnListPresenter extends BasePresenter<IColumnView> implements IColumnPresenter {
    private Context context;

    public ColumnListPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void loadColumns() {
        // Terminal params come first. userId is added to the same map, which is then serialised to
        // JSON for fetchColumns.
        HashMap<String, String> params = RequestParams.buildTerminalParams();
        // The application's user must be set before this is called, because its userId is read
        // here.
        params.put("userId", ReaderApplication.getInstance().user.userId);
        addSubscription(ApiClient.fetchColumns(GsonHelper.mapToJson(params))
                .subscribe(new Subscriber<CommonResp<ArrayList<ColumnBean>>>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted runs after onNext, so showContent follows showColumns. It
                        // also follows a failed or empty response, which shows no columns.
                        view.showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network or parsing error neither cached key is touched, unlike with
                        // a failed state.
                        view.showError();
                        Logger.d(e.toString());
                    }

                    @Override
                    public void onNext(CommonResp<ArrayList<ColumnBean>> data) {
                        handleColumns(data);
                    }

                    private void handleColumns(CommonResp<ArrayList<ColumnBean>> data) {
                        if ("S".equals(data.state) && !CollectionUtils.isArrayListEmpty(data.data)) {
                            // 记录图书栏目的id以便使用
                            for (int i = 0; i < data.data.size(); i++) {
                                ColumnBean columnBean = data.data.get(i);
                                // Null entries are skipped, and only the first column of type "1"
                                // is stored. If none matches, book_column_id keeps its old value.
                                if (columnBean != null && "1".equals(columnBean.columnType)) {
                                    PreferenceUtils.putString(context, "book_column_id", columnBean.id);
                                    break;
                                }
                            }

                            // 缓存栏目列表，并手动添加一个"推荐"项到首位
                            String clone = JsonUtils.toJson(data.data);
                            // The cached list is the server's list without the header, so readers
                            // of home_column_list never see the "推荐" entry.
                            PreferenceUtils.putString(context, "home_column_list", clone);
                            // The capacity is one more than the server list, to make room for the
                            // header.
                            ArrayList<ColumnBean> newData = new ArrayList<>(data.data.size() + 1);
                            ColumnBean header = new ColumnBean();
                            // The header has id "0" and leaves columnType unset. For example,
                            // three server columns give the view four entries, with the header
                            // first.
                            header.id = "0";
                            header.title = "推荐";
                            newData.add(header);
                            newData.addAll(data.data);
                            view.showColumns(newData);
                        } else {
                            // A failed state or an empty list clears both keys, and showColumns is
                            // not called at all.
                            PreferenceUtils.putString(context, "book_column_id", "");
                            PreferenceUtils.putString(context, "home_column_list", "");
                        }
                    }
                }));
    }
}
