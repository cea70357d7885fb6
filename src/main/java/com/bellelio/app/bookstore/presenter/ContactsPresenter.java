/*
 * Fetches the current user's contacts and gives each one an index header letter before passing
 * them to the ContactView. The request runs on the io scheduler, the map step assigns headers
 * there, and results are delivered on the Android main thread. A failed state or empty list
 * becomes null, and showContacts is called only for a list CollectionUtils reports as non-empty.
 * showContent is called whether the request completes or fails.
 */
package com.bellelio.app.bookstore.presenter;

import android.text.TextUtils;

import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.bean.UserBean;
import com.bellelio.app.bookstore.contract.ContactContract.ContactView;
import com.bellelio.app.bookstore.contract.ContactContract.IContactsPresenter;
import com.bellelio.app.bookstore.http.response.CommonResp;
import com.bellelio.app.bookstore.http.service.ApiClient;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.utils.GsonHelper;
import com.bellelio.app.bookstore.utils.PinyinUtils;
import com.bellelio.app.bookstore.utils.RequestParams;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ContactsPresenter extends BasePresenter<ContactView> implements IContactsPresenter {

    @Override
    public void loadContacts() {
        // The request body is the base params carrying the current user's userId, serialized to
        // JSON.
        addSubscription(ApiClient.fetchContacts(
                GsonHelper.mapToJson(
                        RequestParams.buildBaseParams("userId", ReaderApplication.getInstance().user.userId)))
                .subscribeOn(Schedulers.io())
                .map(new Func1<CommonResp<ArrayList<UserBean>>, ArrayList<UserBean>>() {
                    @Override
                    public ArrayList<UserBean> call(CommonResp<ArrayList<UserBean>> resp) {
                        if ("S".equals(resp.state) && !CollectionUtils.isArrayListEmpty(resp.data)) {
                            for (int i = 0; i < resp.data.size(); i++) {
                                UserBean bean = resp.data.get(i);
                                String title = bean.uname;
                                if (TextUtils.isEmpty(title)) { // 用户名为空则使用姓名
                                    title = bean.name;
                                }

                                // Header rule, checked in order: no name gives an empty header, a
                                // leading digit gives "#" (e.g. "7up" gives "#"), and anything
                                // else takes the upper-cased first letter of the first pinyin
                                // entry for the first character.
                                if (TextUtils.isEmpty(title)) {
                                    bean.header = "";
                                } else if (Character.isDigit(title.charAt(0))) {
                                    bean.header = "#";
                                } else {
                                    // Only the first character is converted and only the first
                                    // pinyin entry is used, so a character with several readings
                                    // gets the header of its first one.
                                    PinyinUtils.PinyinEntry pinyinEntry = PinyinUtils.getInstance().toPinyin(title.substring(0, 1)).get(0);
                                    bean.header = pinyinEntry.pinyin.substring(0, 1).toUpperCase();
                                    // The letter is checked in lower case against a to z; any
                                    // other result, such as a non-Latin letter or symbol, falls
                                    // back to "#".
                                    char first = bean.header.toLowerCase().charAt(0);
                                    if (first < 'a' || first > 'z') {
                                        bean.header = "#";
                                    }
                                }
                            }
                            return resp.data;
                        }
                        // A state other than "S" or an empty list is emitted as null instead of a
                        // list.
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<UserBean>>() {
                    @Override
                    public void onCompleted() {
                        view.showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The content view is restored before the failure message, since
                        // onCompleted does not run after an error.
                        view.showContent();
                        Logger.d(e.toString());
                        view.requestFail("获取通讯录失败，请检查您的网络");
                    }

                    @Override
                    public void onNext(ArrayList<UserBean> data) {
                        handleContacts(data);
                    }

                    private void handleContacts(ArrayList<UserBean> data) {
                        if (!CollectionUtils.isArrayListEmpty(data)) {
                            view.showContacts(data);
                        }
                    }
                }));
    }
}
