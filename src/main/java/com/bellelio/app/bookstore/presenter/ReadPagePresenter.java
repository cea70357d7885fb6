/*
 * Resolves the page URL of one periodical, newspaper or external video and loads it into the
 * reading view. Each successful load then reports the reading in two independent requests. The
 * constructor fixes the resource's name, column type and file id. setResourceInfo supplies the
 * type name and resource code that only the second report uses, so it has to run before a page
 * loads for those values to be included. Progress is shown around each URL request, and the
 * reports never touch the view.
 */
package com.bellelio.app.bookstore.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.bean.BehaviourBean;
import com.bellelio.app.bookstore.contract.PeriodicalContract.PeriodicalView;
import com.bellelio.app.bookstore.contract.PeriodicalContract.ReadPagePresenterContract;
import com.bellelio.app.bookstore.http.response.CommonResp;
import com.bellelio.app.bookstore.http.response.MCommonResp;
import com.bellelio.app.bookstore.http.response.PCommonResp;
import com.bellelio.app.bookstore.http.service.ApiClient;
import com.bellelio.app.bookstore.utils.JsonUtils;
import com.bellelio.app.bookstore.utils.PreferenceUtils;
import com.bellelio.app.bookstore.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;

import rx.functions.Action0;

/**
 * 阅读期刊
 */
public class ReadPagePresenter extends BasePresenter<PeriodicalView> implements ReadPagePresenterContract {
    /**
     * Used only to read the account id and a stored area code during reporting.
     */
    private Context context;
    /**
     * Selects which URL endpoint loadReadPageUrl calls. It is also sent as the record type in both
     * reports.
     */
    private String columnType;
    /**
     * Set only through setResourceInfo; it becomes part of resCode in the behaviour report.
     */
    private String resourceCode;
    private String resourceName;
    /**
     * Becomes the behaviour report's type entry; when empty, a fixed default label is used
     * instead.
     */
    private String typeName;
    /**
     * Sent as fileid in the reading record, for every page reported by this presenter.
     */
    private String fileId;

    public ReadPagePresenter(Context context, String resourceName, String columnType, String fileId) {
        this.context = context;

        this.resourceName = resourceName;
        this.columnType = columnType;
        this.fileId = fileId;
    }

    /**
     * Call before loadReadPageUrl. Until then typeName is null, which falls back to the default
     * label, and Java string concatenation puts the text "null" into resCode.
     */
    public void setResourceInfo(String typeName, String resourceCode) {
        this.typeName = typeName;
        this.resourceCode = resourceCode;
    }

    /**
     * Fetches a page URL for pagePath from the endpoint that matches columnType. It shows the URL
     * in the view and reports the reading; other column types do nothing.
     */
    @Override
    public void loadReadPageUrl(final String pagePath) {
        if ("5".equals(this.columnType)) {
            // periodical
            addSubscription(ApiClient.fetchPeriodicalUrl(pagePath)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            // Shown at subscription time and hidden in both onCompleted and
                            // onError, so exactly one hide follows each show.
                            view.showProgress();
                        }
                    })
                    .subscribe(new rx.Subscriber<PCommonResp>() {
                        @Override
                        public void onCompleted() {
                            view.hideProgress();
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.hideProgress();
                            com.orhanobut.logger.Logger.d(e.toString());
                            view.showMessage("获取期刊裸页地址失败，请检查您的网络");
                        }

                        @Override
                        public void onNext(PCommonResp response) {
                            handleResponse(response);
                        }

                        private void handleResponse(PCommonResp response) {
                            // A blank Url counts as failure even when the request itself
                            // succeeded, and the response's errorMsg is shown instead.
                            if (!TextUtils.isEmpty(response.Url)) {
                                view.loadUrl(response.Url);
                                // Reporting happens only after a URL was actually loaded. The
                                // periodical and newspaper branches describe the reading by
                                // pagePath.
                                reportReading(resourceName, columnType, pagePath);
                            } else {
                                view.showMessage(response.errorMsg);
                            }
                        }
                    }));
        } else if ("4".equals(this.columnType)) {
            // news paper
            addSubscription(ApiClient.fetchNewspaperUrl(pagePath)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            view.showProgress();
                        }
                    })
                    .subscribe(new rx.Subscriber<PCommonResp>() {
                        @Override
                        public void onCompleted() {
                            view.hideProgress();
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.hideProgress();
                            com.orhanobut.logger.Logger.d(e.toString());
                            view.showMessage("获取报纸裸页地址失败，请检查您的网络");
                        }

                        @Override
                        public void onNext(PCommonResp response) {
                            handleResponse(response);
                        }

                        private void handleResponse(PCommonResp response) {
                            if (!TextUtils.isEmpty(response.Url)) {
                                view.loadUrl(response.Url);
                                reportReading(resourceName, columnType, pagePath);
                            } else {
                                view.showMessage(response.errorMsg);
                            }
                        }
                    }));
        } else if ("7".equals(this.columnType)) {
            // out video
            addSubscription(ApiClient.fetchVideoUrl(pagePath)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            view.showProgress();
                        }
                    })
                    .subscribe(new rx.Subscriber<PCommonResp>() {
                        @Override
                        public void onCompleted() {
                            view.hideProgress();
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.hideProgress();
                            com.orhanobut.logger.Logger.d(e.toString());
                            view.showMessage("获取视频裸页地址失败，请检查您的网络");
                        }

                        @Override
                        public void onNext(PCommonResp response) {
                            handleResponse(response);
                        }

                        private void handleResponse(PCommonResp response) {
                            if (!TextUtils.isEmpty(response.Url)) {
                                view.loadUrl(response.Url);
                                // The video branch reports the resolved Url as the description
                                // instead of pagePath.
                                reportReading(resourceName, columnType, response.Url);
                            } else {
                                view.showMessage(response.errorMsg);
                            }
                        }
                    }));
        }
    }

    /**
     * Sends two reports on each call: a reading record with the user and file ids, and a behaviour
     * record wrapped in a JSON envelope. Each request fails on its own and only logs, so one
     * failing does not stop the other.
     */
    @Override
    public void reportReading(String resName, String recordType, String description) {
        HashMap<String, String> recordParams = new HashMap<>();
        recordParams.put("userid", ReaderApplication.getInstance().user.id);
        recordParams.put("edition", UserUtils.getAccId(context));
        recordParams.put("title", resName);
        recordParams.put("type", recordType);
        recordParams.put("fileid", this.fileId);
        // The record date is sent empty.
        recordParams.put("recorddate", "");
        recordParams.put("describ", description);

        addSubscription(ApiClient.addReadRecord(recordParams)
                .subscribe(new rx.Subscriber<MCommonResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        com.orhanobut.logger.Logger.d(e.toString());
                    }

                    @Override
                    public void onNext(MCommonResp response) {
                        handleResponse(response);
                    }

                    private void handleResponse(MCommonResp response) {
                        if ("1".equals(response.errorCode)) {
                            // Success is logged only for types "4" and "5"; a "7" record that
                            // succeeds, and any non-"1" reply, are not logged.
                            if ("4".equals(recordType)) {
                                com.orhanobut.logger.Logger.i("上报阅读报纸成功");
                            } else if ("5".equals(recordType)) {
                                com.orhanobut.logger.Logger.i("上报阅读期刊成功");
                            }
                        }
                    }
                }));

        BehaviourBean behaviourData = new BehaviourBean();
        // resCode is resourceCode with a fixed prefix, so it depends on setResourceInfo having
        // run.
        behaviourData.resCode = "ZW" + this.resourceCode;
        behaviourData.resName = resName;
        behaviourData.resKind = recordType;
        behaviourData.accId = ReaderApplication.getInstance().user.accId;
        behaviourData.orgId = ReaderApplication.getInstance().user.orgId;
        behaviourData.userId = ReaderApplication.getInstance().user.userId;
        // The area code stored in preferences is used, with a fixed fallback when none has been
        // saved.
        behaviourData.countryId = PreferenceUtils.getString(this.context, "current_area_code", "320102");
        // Milliseconds since the epoch, sent as a string; timeCost is left empty.
        behaviourData.timeDate = String.valueOf(System.currentTimeMillis());
        behaviourData.timeCost = "";
        // 操作数据
        BehaviourBean.Type firstType = new BehaviourBean.Type();
        // Exactly one type entry is sent. Its id and name are both typeName, or both the default
        // label when typeName is empty.
        if (TextUtils.isEmpty(this.typeName)) {
            firstType.typeName = "推荐";
            firstType.typeId = "推荐";
        } else {
            firstType.typeId = this.typeName;
            firstType.typeName = this.typeName;
        }
        behaviourData.types = new ArrayList<>();
        behaviourData.types.add(firstType);

        ArrayList<BehaviourBean> data = new ArrayList<>();
        data.add(behaviourData);

        // The envelope wraps a one-item data list with its own timestamp, read separately from
        // timeDate, and a fixed system code.
        CommonResp<ArrayList<BehaviourBean>> postData = new CommonResp<>();
        postData.data = data;
        postData.time = String.valueOf(System.currentTimeMillis());
        postData.sysCode = "FH_PUBOPE";
        addSubscription(ApiClient.putCountData(JsonUtils.toJson(postData))
                .subscribe(new rx.Subscriber<CommonResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        com.orhanobut.logger.Logger.d(e.toString());
                    }

                    @Override
                    public void onNext(CommonResp response) {
                        handleResponse(response);
                    }

                    private void handleResponse(CommonResp response) {
                        if ("S".equals(response.state)) {
                            if ("4".equals(recordType)) {
                                com.orhanobut.logger.Logger.i("资源平台上报阅读报纸成功");
                            } else if ("5".equals(recordType)) {
                                com.orhanobut.logger.Logger.i("资源平台上报阅读期刊成功");
                            } else if ("7".equals(recordType)) {
                                com.orhanobut.logger.Logger.i("资源平台上报阅读外部视频成功");
                            }
                        } else {
                            // A non-"S" state only logs the server's msg; the view is not told.
                            com.orhanobut.logger.Logger.d(response.msg, new Object[0]);
                        }
                    }
                }));
    }
}
