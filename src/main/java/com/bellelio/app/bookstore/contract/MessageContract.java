/*
 * Declares the notification list: paged message loading, with a message-carrying error, a plain
 * error state and a content state.
 */
package com.bellelio.app.bookstore.contract;

import com.bellelio.app.bookstore.base.MvpContract;
import com.bellelio.app.bookstore.bean.MessageBean;

import java.util.ArrayList;

/**
 * 消息通知
 */
public interface MessageContract {

    interface MessageView extends MvpContract.LoadView {

        void showMessages(ArrayList<MessageBean> data, boolean isLoadMore);

        void showError(String msg);

        void showContent();

        void showError();
    }

    interface Presenter {

        void loadMessages(boolean isLoadMore);
    }
}
