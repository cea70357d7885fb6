/*
 * Loads the signed-in user's collection list page by page and removes single entries, reporting
 * each outcome to the attached CollectionView. loadCollections keeps a 1-based page counter that
 * both its request and its result handlers change, while removeCollection keeps no state and only
 * drives a loading indicator around one request. Both treat errorCode "1" as success and otherwise
 * show the server's errorMsg.
 */
package com.bellelio.app.bookstore.presenter;

import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.base.BasePresenter;
import com.bellelio.app.bookstore.bean.CollectionBean;
import com.bellelio.app.bookstore.contract.CollectionContract.CollectionPresenterApi;
import com.bellelio.app.bookstore.contract.CollectionContract.CollectionView;
import com.bellelio.app.bookstore.http.response.MCommonResp;
import com.bellelio.app.bookstore.http.service.ApiClient;

import java.util.HashMap;

import rx.functions.Action0;

public class CollectionPresenter extends BasePresenter<CollectionView>
        implements CollectionPresenterApi {
    /**
     * Sent as columntype on every list request and fixed for the presenter's whole life.
     */
    private String columnType;
    /**
     * 1-based page of the latest list request: a fresh load resets it to 1 and each load-more
     * raises it by one.
     */
    private int page = 1;

    public CollectionPresenter(String columnType) {
        this.columnType=columnType;
    }

    @Override
    public void loadCollections(final boolean isLoadMore) {
        // The page changes before the request; a load-more that fails takes it back, so the next
        // one asks for the same page again.
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
        }
        HashMap<String,String> params=new HashMap<>();
        params.put("pageNo",String.valueOf(page));
        // Page size is fixed at 10, so with page 3 the request carries pageNo "3" and pageSize
        // "10".
        params.put("pageSize","10");
        // The user id is read from the application instance on every call, so a user must be set
        // there before any list is loaded.
        params.put("userid",ReaderApplication.getInstance().user.id);
        params.put("columntype",columnType);
        // The subscriber is registered through BasePresenter's addSubscription, alongside the
        // presenter's other requests.
        addSubscription(ApiClient.fetchCollections(params).subscribe(new rx.Subscriber<MCommonResp<CollectionBean>>() {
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
                view.showMessage("获取收藏列表失败，请检查您的网络");
            }

            @Override
            public void onNext(MCommonResp<CollectionBean> commonResp) {
                onCollections(commonResp);
            }

            private void onCollections(MCommonResp<CollectionBean> commonResp) {
                // errorCode "1" marks success. Any other code shows the server's errorMsg and
                // leaves the list and the page as they were.
                if("1".equals(commonResp.errorCode)){
                    // The rows go to the view together with isLoadMore, so the view learns both
                    // the new rows and whether they follow an earlier page.
                    view.showCollections(commonResp.date.list,isLoadMore);
                }else {
                    if (isLoadMore) {
                        page--;
                    }
                    view.showMessage(commonResp.errorMsg);
                }
            }
        }));
    }

    @Override
    public void removeCollection(String id) {
        // doOnSubscribe shows the loading indicator as soon as the request is subscribed. Both
        // onCompleted and onError hide it again, so it is cleared on either ending.
        addSubscription(ApiClient.removeCollection(id).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                view.showLoading();
            }
        }).subscribe(new rx.Subscriber<MCommonResp>() {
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
            public void onNext(MCommonResp commonResp) {
                onRemoved(commonResp);
            }

            private void onRemoved(MCommonResp commonResp) {
                // The view hears of a removal only on errorCode "1", and the removed id is not
                // passed back to it.
                if("1".equals(commonResp.errorCode)){
                    view.onRemoveSuccess();
                }else {
                    view.showMessage(commonResp.errorMsg);
                }
            }
        }));
    }
}
