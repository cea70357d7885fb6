/*
 * Fetches the enterprise record for the current user and hands it to the view. A loading indicator
 * appears when the subscription starts and is hidden on completion or on error. A failed request
 * and a response without usable data both end in showEnterprise(null), so the view gets null
 * instead of a separate error callback.
 */
package com.bellelio.app.bookstore.presenter;

import android.content.Context;

import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.bean.EnterpriseBean;
import com.bellelio.app.bookstore.contract.EnterpriseContract;
import com.bellelio.app.bookstore.http.response.CommonResp;
import com.bellelio.app.bookstore.http.service.ApiClient;
import com.bellelio.app.bookstore.utils.GsonHelper;
import com.bellelio.app.bookstore.utils.RequestParams;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

import rx.functions.Action0;

public class EnterprisePresenter extends BasePresenter<EnterpriseContract.EnterpriseView>
        implements EnterpriseContract.Presenter {
    /**
     * Used only to build the user request parameters.
     */
    private Context context;

    public EnterprisePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void loadEnterprise() {
        HashMap<String, String> params = RequestParams.buildUserParams(context);
        addSubscription(ApiClient.fetchEnterprise(GsonHelper.mapToJson(params))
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
                        Logger.d(e.toString());
                        // Errors reach the view as a null enterprise, the same as an unsuccessful
                        // response.
                        view.showEnterprise(null);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleEnterprise((CommonResp<EnterpriseBean>) o);
                    }

                    private void handleEnterprise(CommonResp<EnterpriseBean> response) {
                        // Success needs both state "S" and non-null data. Any other combination
                        // sends null.
                        if ("S".equals(response.state) && response.data != null) {
                            view.showEnterprise(response.data);
                        } else {
                            view.showEnterprise(null);
                        }
                    }
                }));
    }
}
