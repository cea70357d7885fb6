/*
 * Hosts the five bottom tabs and the app-wide reactions around them. onCreate reports a skin flag,
 * asks for storage permission, starts the update check, builds the tabs and then subscribes to the
 * bus, whose codes toggle the bookshelf remove button, switch tabs or close the screen. showTab
 * keeps one fragment per tab in the container and hides the others instead of removing them. A
 * reported new version leads to a download, and the APK is installed only once the install
 * permission is held and its package name and signatures match this app.
 */
package com.bellelio.app.bookstore.ui;

import com.bellelio.app.bookstore.http.service.ApiClient;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.bean.VersionItem;
import com.bellelio.app.bookstore.contract.MainContract;
import com.bellelio.app.bookstore.global.AppInfo;
import com.bellelio.app.bookstore.global.AppPaths;
import com.bellelio.app.bookstore.http.event.BusEvent;
import com.bellelio.app.bookstore.http.event.RxBus;
import com.bellelio.app.bookstore.presenter.UpdatePresenter;
import com.bellelio.app.bookstore.ui.book.BookshelfFragment;
import com.bellelio.app.bookstore.ui.book.StudyFragment;
import com.bellelio.app.bookstore.ui.discover.DiscoverFragment;
import com.bellelio.app.bookstore.ui.home.HomeFragment;
import com.bellelio.app.bookstore.ui.mine.MineFragment;
import com.bellelio.app.bookstore.ui.mine.view.UpdateDialog;
import com.bellelio.app.bookstore.utils.AppUtils;
import com.bellelio.app.bookstore.utils.DownloadUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Arrays;

public class MainActivity extends BaseActivity<UpdatePresenter> implements View.OnClickListener, MainContract.MainView {

    /**
     * Assigned in initViews; showTab and onKeyDown use it, so neither may run before initViews.
     */
    private FragmentManager fragmentManager;
    @BindView(R.id.main_bookshelf_remove_btn)
    View bookShelfRemoveBtn;
    /**
     * Tag of the tab last shown, which is its view id as a string. onKeyDown looks it up to reach
     * the bookshelf fragment.
     */
    private String currentTag;
    /**
     * Maps each tab's view id to its fragment. Each fragment is created up front but added to the
     * manager only on its first showTab.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    private long lastBackPressTime = 0;
    private AlertDialog permissionDialog;
    /**
     * Path of the last downloaded APK. It is kept so that the permission and settings callbacks
     * can install the file after the user answers.
     */
    private String apkPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mPresenter must already be set when super.onCreate returns; initInjector is what creates
        // it.
        mPresenter.onSkinInfo("1");
        requestStoragePermission();
        initDatas();
        initViews();
        // Subscribed last, after initViews, because the handlers call showTab, which needs
        // fragmentManager.
        registerBusEvents();
    }

    /**
     * 请求写存储权限
     */
    private void requestStoragePermission() {
        // Below M, the icon is copied at once. From M on, it is copied here only when the
        // permission is already granted; otherwise a request is sent and answered asynchronously.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            } else {
                AppUtils.copyAppIcon();
            }
        }else {
            AppUtils.copyAppIcon();
        }
    }

    private void registerBusEvents() {
        // RxBus.subscribe observes on the main thread, so the handler may touch views directly.
        // The raw Consumer makes the cast below necessary.
        Disposable disposable = RxBus.getInstance().subscribe(BusEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleBusMessage((BusEvent) o);
            }

            public void handleBusMessage(BusEvent busEvent) throws Exception {
                if (busEvent != null) {
                    // A null event or a code without a case is ignored.
                    switch (busEvent.getCode()) {
                        // Code 100 expects a Boolean payload: true shows the remove button and
                        // false hides it. Any other payload type makes the unboxing cast throw.
                        case 100:
                            if ((boolean) busEvent.getData()) {
                                bookShelfRemoveBtn.setVisibility(View.VISIBLE);
                            } else {
                                bookShelfRemoveBtn.setVisibility(View.GONE);
                            }
                            break;
                        // Codes 101 and 102 switch to the discover and study tabs through the same
                        // showTab that a tap uses.
                        case 101:
                            showTab(R.id.main_discover_layout);
                            break;
                        case 102:
                            showTab(R.id.main_study_layout);
                            break;
                        case 10005:
                            finish();
                            break;
                    }
                }
            }
        });
        // Stored under this class's name, so the unsubscribe in onDestroy disposes it.
        RxBus.getInstance().addSubscription(this, disposable);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        fragmentManager = getSupportFragmentManager();
        fragments.clear();
        addTab(R.id.main_home_layout, new HomeFragment());
        addTab(R.id.main_bookshelf_layout, new BookshelfFragment());
        addTab(R.id.main_study_layout, new StudyFragment());
        addTab(R.id.main_discover_layout, new DiscoverFragment());
        addTab(R.id.main_mine_layout, new MineFragment());
        showTab(R.id.main_home_layout);
    }

    @Override
    protected void initDatas() {
        mPresenter.checkUpdate();
        mPresenter.updateSkin();
    }

    @Override
    protected void initInjector() {
        mPresenter = new UpdatePresenter(mContext);
    }

    /**
     * Routes the tab view's clicks to onClick, clears its selected state and records its fragment
     * without attaching it.
     */
    private void addTab(int tabId, Fragment fragment) {
        View tab = findViewById(tabId);
        tab.setOnClickListener(this);
        tab.setSelected(false);
        fragments.put(tabId, fragment);
    }

    /**
     * Each fragment is tagged with its tab id as a string, so findFragmentByTag tells whether it
     * was already added. The first visit adds it and later visits only show it again, after all
     * the others are hidden. For example, tapping bookshelf from home hides home and adds
     * bookshelf; tapping home again hides bookshelf and shows the kept home fragment.
     */
    private void showTab(int tabId) {
        String tag = String.valueOf(tabId);
        currentTag = tag;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideAllFragments(ft);
        if (fragmentManager.findFragmentByTag(tag) == null) {
            ft.add(R.id.content_frame, fragments.get(tabId), tag);
        } else {
            ft.show(fragmentManager.findFragmentByTag(tag));
        }
        // Does not throw if the state was already saved, but such a change can be lost if the
        // activity is recreated.
        ft.commitAllowingStateLoss();
        // Marks only the chosen tab view as selected, which onClick then checks to ignore taps on
        // the current tab.
        int length = fragments.size();
        for (int i = 0; i < length; i++) {
            int key = fragments.keyAt(i);
            if (key == tabId) {
                findViewById(tabId).setSelected(true);
            } else {
                findViewById(key).setSelected(false);
            }
        }
    }

    @SuppressLint("RestrictedApi")
    private void hideAllFragments(FragmentTransaction ft) {
        // Hides every fragment the manager holds and skips null entries in its list.
        if (fragmentManager.getFragments() != null) {
            int count = fragmentManager.getFragments().size();
            for (int i = 0; i < count; i++) {
                if (fragmentManager.getFragments().get(i) != null)
                    ft.hide(fragmentManager.getFragments().get(i));

            }
        }
    }

    public void showHomeTab() {
        showTab(R.id.main_home_layout);
    }


    @Override
    @OnClick(R.id.main_bookshelf_remove_btn)
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.main_bookshelf_remove_btn:
                RxBus.getInstance().post(new BusEvent(10002, "removeCollection"));
                break;
            default:
                int tabIndex = fragments.indexOfKey(viewId);
                if (tabIndex >= 0 && !view.isSelected()) {
                    showTab(viewId);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the bookshelf tab is current, the key goes to that fragment first. If
        // handleBackKey returns true, the key is consumed and the activity's own handling is
        // skipped.
        if (!TextUtils.isEmpty(currentTag) && fragmentManager.findFragmentByTag(currentTag) instanceof BookshelfFragment) {
            if (((BookshelfFragment) fragmentManager.findFragmentByTag(currentTag)).handleBackKey(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    private void handleBackPress() {
        // Two presses within 2000 ms exit, and any other press only shows the toast and restarts
        // the window. For example, presses at 0 s and 1.5 s exit, while presses at 0 s and 3 s
        // just show the toast again.
        if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            mPresenter.onSkinInfo("0");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes every bus subscription stored under this class name, so the handler stops
        // reaching this destroyed activity.
        RxBus.getInstance().unsubscribe(this);
    }


    @Override
    public void showVersionUpdate(VersionItem versionItem) {
        if (versionItem != null) {
            UpdateDialog updateDialog =
                    new UpdateDialog(mContext, versionItem.description, new UpdateDialog.ButtonListener() {
                        @Override
                        public void onCancel() {
                        }

                        // Downloads into AppPaths.dataDir under the name versionName plus ".apk",
                        // and installation follows in onSuccess.
                        @Override
                        public void onConfirm() {
                            //下载apk
                            DownloadUtils.downloadFile(mContext, ApiClient.serverUrl("http://files.example:8082/file/") + versionItem.apkUrl,
                                    AppPaths.dataDir,
                                    AppInfo.versionName + ".apk", new DownloadUtils.DownloadCallback() {
                                        @Override
                                        public void onSuccess(String path) {
                                            // Stored before branching, because the permission path
                                            // installs the file later from
                                            // onRequestPermissionsResult or onActivityResult.
                                            apkPath = path;
                                            // From O, an install needs the unknown-sources
                                            // permission: the file is installed at once if it is
                                            // held, and otherwise it is requested with code 1.
                                            // Older versions install directly.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                if (mContext.getPackageManager().canRequestPackageInstalls()) {
                                                    installApk(path);
                                                } else {
                                                    //请求安装未知应用来源的权限
                                                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 1);
                                                }
                                            } else {
                                                installApk(path);
                                            }
                                        }

                                        @Override
                                        public void onError(String msg) {
                                            showToast(msg);
                                        }
                                    });
                        }
                    });
            updateDialog.disableCancel();
            // showWithMargin is used only if disableCancel did not leave the dialog showing.
            if (updateDialog.isShowing()) {
                return;
            }
            updateDialog.showWithMargin();
        }
    }

    /**
     * 安装应用
     */
    private void installApk(String path) {
        // A null or empty path, for instance before any download has finished, stops with a toast.
        if (TextUtils.isEmpty(path)) {
            showToast("当前地址为空");
            return;
        }
        File apkFile = new File(path);
        if (!isSignedAsThisApp(apkFile)) {
            showToast("安装包校验失败，无法安装应用");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From N, a file URI may not be handed to another app, so the file goes through the
        // FileProvider authority; earlier versions pass the file URI directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //临时授予读取 URI 的权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri =
                    FileProvider.getUriForFile(mContext, "com.bellelio.app.bookstore.fileprovider", apkFile);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
    }

    /**
     * 校验安装包的包名和签名与当前应用一致
     */
    private boolean isSignedAsThisApp(File apkFile) {
        // Returns false if the archive cannot be parsed or its package name differs. Otherwise it
        // compares the archive's whole signature array with that of the installed app, element by
        // element and in order, and rejects a null or empty array.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || !getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archiveInfo.signatures != null && archiveInfo.signatures.length > 0
                    && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shown when the install permission is denied. Settings opens the system unknown-sources
     * screen for this package, and cancel shows a failure toast. Both buttons dismiss through
     * permissionDialog, which create assigns before show.
     */
    private void showInstallPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage("为了正常升级 APP，请点击设置按钮，允许安装未知来源应用，本功能只限用于享读书·党政APP版本升级");
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Request 200 returns to onActivityResult, which retries the install once the switch
                // is on.
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:"+getPackageName()));
                startActivityForResult(intent, 200);
                permissionDialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showToast("授权失败，无法安装应用");
                permissionDialog.dismiss();
            }
        });
        permissionDialog = builder.create();
        permissionDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The install settings screen is left with back, a cancelled result, so the switch itself
        // tells whether to install. Results of other requests are not about installing.
        if (200 == requestCode) {
            // canRequestPackageInstalls needs API 26, and request 200 is started only from the
            // O-only settings button. On success, the install is retried with the stored apkPath.
            if (getPackageManager().canRequestPackageInstalls()) {
                installApk(apkPath);
            } else {
                showToast("授权失败，无法安装应用");
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1, the install-permission request made after the download, is handled here.
        if (requestCode == 1) {
            // An empty grantResults, as when the request is interrupted, counts as a denial and
            // opens the settings dialog.
            if (grantResults.length > 0 && grantResults[0] ==
                    PackageManager.PERMISSION_GRANTED) {
                installApk(apkPath);
            } else {
                //用户拒绝
                showInstallPermissionDialog();
            }
        }
    }
}
