package com.bellelio.app.bookstore;

import android.app.Application;

import com.bellelio.app.bookstore.bean.UserBean;
import com.bellelio.app.bookstore.http.service.ApiClient;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * The application: holds the logged-in user for every screen and sets up the API clients once.
 */
public class ReaderApplication extends Application {

    private static ReaderApplication instance;

    /**
     * The logged-in user, set by UserUtils.saveUser and read back on start; null after logout.
     */
    public UserBean user;

    public static ReaderApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Logger.addLogAdapter(new AndroidLogAdapter());
        solid.ren.skinlibrary.b.b.a().init(this);
        ApiClient.init();
    }
}
