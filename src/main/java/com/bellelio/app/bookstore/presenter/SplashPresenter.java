/*
 * Loads home data in two independent requests started from loadHomeData: adverts, when the user
 * has an account or organisation, and the column list, when a user id is stored. Neither request
 * waits for the other. The columnType set through setColumnType decides how a successful advert
 * list reaches the view. The column result is written to preferences under "book_column_id" and
 * "home_column_list", and both are cleared when the reply is unsuccessful or empty.
 */
package com.bellelio.app.bookstore.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.bean.AdvertBean;
import com.bellelio.app.bookstore.bean.ColumnBean;
import com.bellelio.app.bookstore.contract.HomeContract;
import com.bellelio.app.bookstore.contract.HomeContract.HomeView;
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

/**
 * 首页
 */
public class SplashPresenter extends BasePresenter<HomeView> implements HomeContract {

    private Context context;
    /**
     * Must be set before the advert reply arrives. If it is neither "1" nor "2" (including null),
     * a successful advert list is not passed to the view.
     */
    private String columnType;

    public SplashPresenter(Context context) {
        this.context = context;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    /**
     * 加载首页数据
     */
    @Override
    public void loadHomeData() {
        // The position, type and platform values are fixed at "2" for every advert request.
        if(UserUtils.hasAccountOrOrg(context)) {
            HashMap<String, String> parameters = RequestParams.buildUserParams(context);
            parameters.put("advertisingPosition", "2");
            parameters.put("advertisingType", "2");
            parameters.put("platformId", "2");
            String params = GsonHelper.mapToJson(parameters);
            addSubscription(ApiClient.fetchAdverts(params)
                    .subscribe(new rx.Subscriber<CommonResp<ArrayList<AdvertBean>>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.d(e.toString());
                        }

                        @Override
                        public void onNext(CommonResp<ArrayList<AdvertBean>> response) {
                           handleAdvertResp(response);
                        }
                    })
            );
        }
        //获取首页栏目
        if(!TextUtils.isEmpty(UserUtils.getUserId(context))){
            // Runs only when a user id is stored. If neither condition holds, loadHomeData starts
            // no request and the view gets neither showContent nor showError.
            HashMap<String, String> parameters = RequestParams.buildTerminalParams();
            parameters.put("userId", UserUtils.getUserId(context));
            String params = GsonHelper.mapToJson(parameters);
            addSubscription(ApiClient.fetchColumns(params)
                            .subscribe(new rx.Subscriber<CommonResp<ArrayList<ColumnBean>>>() {
                                @Override
                                public void onCompleted() {
                                    // The content and error states follow only the column request,
                                    // because advert failures are just logged.
                                    view.showContent();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    view.showError();
                                    Logger.d(e.toString());
                                }

                                @Override
                                public void onNext(CommonResp<ArrayList<ColumnBean>> response) {
                                    handleColumnResp(response);
                                }
                            })
            );
        }
    }

    private void handleAdvertResp(CommonResp<ArrayList<AdvertBean>> response) {
        if ("S".equals(response.state)) {//请求成功
            // With "1" only the first advert is shown, guarded against an empty list; with "2" the
            // list goes to showAdverts as received, even if it is empty.
            if("1".equals(columnType)) {
                if(!CollectionUtils.isListEmpty(response.data)){
                    view.showAdvert(response.data.get(0));
                }
            }else if("2".equals(columnType)){
                view.showAdverts(response.data);
            }
        } else {
            Logger.d(response.msg);
        }
    }

    private void handleColumnResp(CommonResp<ArrayList<ColumnBean>> response) {
        // Example: columns of type [2 with id a, 1 with id b, 1 with id c] store "b". If no column
        // has type "1", book_column_id keeps whatever value was stored before.
        if ("S".equals(response.state) && !CollectionUtils.isListEmpty(response.data)) {//请求成功且有栏目
            //保存第一个类型为1的栏目ID
            for (int i = 0; i < response.data.size(); i++) {
                ColumnBean column = response.data.get(i);
                if (column != null && "1".equals(column.columnType)) {
                    PreferenceUtils.putString(context, "book_column_id", column.id);
                    break;
                }
            }
            //将栏目列表保存本地
            String data = JsonUtils.toJson(response.data);
            // The whole list is stored as JSON, including columns of every type.
            PreferenceUtils.putString(context, "home_column_list", data);
        }else{
            // Reached only for an unsuccessful or empty reply. A network error goes to onError
            // instead, so the stored values are left unchanged.
            PreferenceUtils.putString(context, "book_column_id", "");
            PreferenceUtils.putString(context, "home_column_list", "");
        }
    }
}
