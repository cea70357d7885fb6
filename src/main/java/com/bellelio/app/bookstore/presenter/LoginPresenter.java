/*
 * Drives the login screen: login posts the credentials, and on a success state hands the returned
 * user to saveUser, which registers a user name and an id with a second service and only then
 * stores the user locally and tells the view. The loading indicator stays up across both requests
 * and is hidden by whichever step ends the chain. loadMachines and loadMachinesByTown fetch
 * machine lists for a region and both read the shared provinceId, so setProvinceId must be called
 * first. An empty first result makes loadMachines fire the town query with callType "2". Each
 * request is registered through addSubscription.
 */
package com.bellelio.app.bookstore.presenter;

import android.content.Context;

import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.bean.MachineBean;
import com.bellelio.app.bookstore.bean.UserBean;
import com.bellelio.app.bookstore.contract.LoginContract;
import com.bellelio.app.bookstore.http.response.CommonResp;
import com.bellelio.app.bookstore.http.response.MCommonResp;
import com.bellelio.app.bookstore.http.service.ApiClient;
import com.bellelio.app.bookstore.utils.AppUtils;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.utils.GsonHelper;
import com.bellelio.app.bookstore.utils.RequestParams;
import com.bellelio.app.bookstore.utils.UserUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscriber;
import rx.functions.Action0;

/**
 * 登录
 */

public class LoginPresenter extends BasePresenter<LoginContract.LoginView> implements LoginContract.Presenter {

    /**
     * Used to read the device id in saveUser and to persist the user through UserUtils.
     */
    private Context context;
    /**
     * Shared by both machine queries; it stays null until setProvinceId is called, and until then
     * the request map carries null for provinceId.
     */
    private String provinceId;

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public LoginPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void login(final String username, final String password, final String type) {
        // The user type goes into the request body and also, unchanged, into saveUser, where it
        // decides which ids are sent and stored.
        HashMap<String,String> params = RequestParams.buildBaseParams("userType", type);
        params.put("userZch", username);
        params.put("password", password);
        addSubscription(
                ApiClient.login(GsonHelper.mapToJson(params))
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading();
                    }
                })
                .subscribe(new Subscriber<CommonResp<UserBean>>() {
                    // Loading is left showing here because a success hands over to saveUser, whose
                    // callbacks hide it; the failure paths below hide it themselves.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        Logger.d(e.toString());
                        view.showMessage("登录失败，请检查您的网络");
                    }

                    @Override
                    public void onNext(CommonResp<UserBean> resp) {
                        if ("S".equals(resp.state)) {
                            // The typed password is copied onto the returned user before saving,
                            // so the locally stored user holds it.
                            resp.data.password = password;
                            saveUser(resp.data, type);
                        } else {
                            view.hideLoading();
                            view.showMessage(resp.msg);
                        }
                    }
                }));
    }

    private void saveUser(final UserBean user, final String userType) {
        final String deviceId = AppUtils.getDeviceUniqueId(context);
        HashMap<String,String> params = new HashMap();
        params.put("username", user.machineName);
        params.put("userportrait", "");
        // Only user type "5" sends the server's userId; every other type, for example "4", sends
        // the device id.
        if ("5".equals(userType)) {
            params.put("userid", user.userId);
        } else {
            params.put("userid", deviceId);
        }
        addSubscription(
                ApiClient.updateUserInfo(params)
                .subscribe(new Subscriber<MCommonResp>() {
                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        Logger.d(e.toString());
                        view.showMessage("登录失败，请检查您的网络");
                    }

                    @Override
                    public void onNext(MCommonResp resp) {
                        // The stored id is chosen separately from the one sent above: type "4"
                        // takes the device id, and all other types, including "5", take userId.
                        // For example, type "3" sends the device id but stores userId.
                        if ("1".equals(resp.errorCode)) {
                            if ("4".equals(userType)) {
                                user.id = deviceId;
                            } else {
                                user.id = user.userId;
                            }
                            // The user is saved before onLoginSuccess, which is reached only after
                            // both requests succeed, so the view is never told of success before
                            // the user is stored.
                            UserUtils.saveUser(context, user);
                            Logger.d("登录成功");
                            view.onLoginSuccess();
                        } else {
                            // No hideLoading here because onCompleted, which follows onNext in a
                            // stream that ends normally, hides it.
                            view.showMessage(resp.errorMsg);
                        }
                    }
                }));
    }

    @Override
    public void loadMachines(final String cityId, final String countryId) {
        HashMap<String,String> params = RequestParams.buildPlatformParams();
        params.put("provinceId", provinceId);
        params.put("cityId", cityId);
        params.put("countryId", countryId);
        params.put("townName", "");
        params.put("accId", "1");
        params.put("callType", "1");
        addSubscription(
                ApiClient.fetchMachines(GsonHelper.mapToJson(params))
                        .subscribe(new Subscriber<CommonResp<ArrayList<MachineBean>>>() {
                            @Override
                            public void onCompleted() {
                            }

                            // Loading is not touched here since this query never shows it; only
                            // the message is shown.
                            @Override
                            public void onError(Throwable e) {
                                Logger.d(e.toString());
                                view.showMessage("获取机器用户名失败，请检查您的网络");
                            }

                            @Override
                            public void onNext(CommonResp<ArrayList<MachineBean>> resp) {
                                if ("S".equals(resp.state)) {
                                    // Example: an empty list for the city and county calls
                                    // loadMachinesByTown(cityId, countryId, "", "2"), whose result
                                    // reaches the view through onOrgsLoaded, while onTownsLoaded
                                    // below still receives the empty list.
                                    if (CollectionUtils.isArrayListEmpty(resp.data)) {
                                        // 结果为空时以 callType 2 再查询一次
                                        loadMachinesByTown(cityId, countryId, "", "2");
                                    }
                                    view.onTownsLoaded(resp.data);
                                } else {
                                    view.showMessage(resp.msg);
                                }
                            }
                        }));
    }

    @Override
    public void loadMachinesByTown(String cityId, String countryId, String townName, String callType) {
        HashMap<String,String> params = RequestParams.buildPlatformParams();
        params.put("provinceId", provinceId);
        params.put("cityId", cityId);
        params.put("countryId", countryId);
        params.put("townName", townName);
        params.put("callType", callType);
        params.put("accId", "1");
        addSubscription(
                ApiClient.fetchMachines(GsonHelper.mapToJson(params))
                        .subscribe(new Subscriber<CommonResp<ArrayList<MachineBean>>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.d(e.toString());
                                view.showMessage("获取机器用户名失败，请检查您的网络");
                            }

                            @Override
                            public void onNext(CommonResp<ArrayList<MachineBean>> resp) {
                                if ("S".equals(resp.state)) {
                                    view.onOrgsLoaded(resp.data);
                                } else {
                                    view.showMessage(resp.msg);
                                }
                            }
                        }));
    }

}
