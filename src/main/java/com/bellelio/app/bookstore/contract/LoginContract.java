/*
 * Declares login: a username, password and type sign-in, plus lookups of machines by city and
 * country that fill town and organisation choices.
 */
package com.bellelio.app.bookstore.contract;

import com.bellelio.app.bookstore.base.MvpContract;
import com.bellelio.app.bookstore.bean.MachineBean;

import java.util.ArrayList;

/**
 * 登录
 */
public interface LoginContract {

    interface LoginView extends MvpContract.LoadView {

        void onLoginSuccess();

        void showMessage(String msg);

        void onTownsLoaded(ArrayList<MachineBean> towns);

        void onOrgsLoaded(ArrayList<MachineBean> orgs);

        void showLoading();

        void hideLoading();
    }

    interface Presenter {

        void login(String username, String password, String type);

        void loadMachines(String cityId, String countryId);

        /**
         * Both machine lookups start from a city and country id; this variant also narrows by town
         * name and takes a call type.
         */
        void loadMachinesByTown(String cityId, String countryId, String townName, String callType);
    }
}
