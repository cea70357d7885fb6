package com.bellelio.app.bookstore.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Keeps the attached view and the Rx subscriptions that must be released when it detaches.
 */
public class BasePresenter<T extends MvpContract.LoadView> implements MvpContract.MvpPresenter<T> {

    protected T view;
    protected CompositeSubscription subscriptions;

    protected void unsubscribeAll() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            // An unsubscribed composite cancels whatever joins it, so the next add starts a new one.
            subscriptions = null;
        }
    }

    protected void addSubscription(Subscription sub) {
        // The composite is created on the first add, and again after unsubscribeAll; before that
        // unsubscribeAll does nothing.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(sub);
    }

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // The view is cleared first, so nothing still running can reach it while subscriptions are
        // being cancelled.
        this.view = null;
        unsubscribeAll();
    }

}
