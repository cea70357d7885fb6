package com.bellelio.app.bookstore.base;

/**
 * The two sides of every screen: a view that a presenter reports to, and a presenter that a view
 * attaches to while it is shown.
 */
public interface MvpContract {

    interface LoadView {
    }

    interface MvpPresenter<T> {

        void attachView(T view);

        void detachView();
    }
}
