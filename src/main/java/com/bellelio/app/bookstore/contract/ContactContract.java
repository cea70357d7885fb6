/*
 * Declares the contacts screen: one loadContacts request, answered by a list of users, a content
 * state, or a failure message.
 */
package com.bellelio.app.bookstore.contract;

import com.bellelio.app.bookstore.base.MvpContract;
import com.bellelio.app.bookstore.bean.UserBean;

import java.util.ArrayList;

/** 通讯录 */
public interface ContactContract {

    interface ContactView extends MvpContract.LoadView {

        void showContacts(ArrayList<UserBean> contacts);

        void showContent();

        void requestFail(String msg);
    }

    interface IContactsPresenter {

        void loadContacts();
    }
}
