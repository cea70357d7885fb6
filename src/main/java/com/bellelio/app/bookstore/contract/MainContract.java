/*
 * Declares the main screen's presenter work, which is checking for a version update and handling
 * skin info, with the view shown an update when one is found.
 */
package com.bellelio.app.bookstore.contract;

import com.bellelio.app.bookstore.base.MvpContract;
import com.bellelio.app.bookstore.bean.VersionItem;

/**
 * 主界面：版本更新与皮肤
 */
public interface MainContract {

    interface MainView extends MvpContract.LoadView {

        void showVersionUpdate(VersionItem versionItem);
    }

    interface Presenter {

        void checkUpdate();

        void onSkinInfo(String skinInfo);

        void updateSkin();
    }
}
