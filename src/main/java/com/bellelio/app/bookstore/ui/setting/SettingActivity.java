/*
 * Settings screen for the signed-in user. It shows the user's name and portrait, the app version
 * and the cache size, and offers rename, password change, portrait change, logout, skin theme
 * switch, cache clearing, update check and an about page. Clicks go through onClick, data work
 * goes to SettingPresenter, and the presenter answers through the SettingView callbacks below. A
 * portrait change chains camera or gallery, a crop screen and an upload, joined across activity
 * results by request codes. A downloaded update is installed only once the install permission is
 * granted and the package matches this app's name and signatures.
 */
package com.bellelio.app.bookstore.ui.setting;

import com.bellelio.app.bookstore.http.service.ApiClient;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.contract.SettingContract;
import com.bellelio.app.bookstore.presenter.SettingPresenter;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.bean.VersionItem;
import com.bellelio.app.bookstore.global.AppInfo;
import com.bellelio.app.bookstore.global.AppPaths;
import com.bellelio.app.bookstore.http.event.BusEvent;
import com.bellelio.app.bookstore.http.event.RxBus;
import com.bellelio.app.bookstore.ui.login.LoginActivity;
import com.bellelio.app.bookstore.ui.login.LoginUserActivity;
import com.bellelio.app.bookstore.ui.mine.ModifyPasswordActivity;
import com.bellelio.app.bookstore.ui.mine.ModifyUserInfoActivity;
import com.bellelio.app.bookstore.ui.mine.view.UpdateDialog;
import com.bellelio.app.bookstore.utils.AppUtils;
import com.bellelio.app.bookstore.utils.DownloadUtils;
import com.bellelio.app.bookstore.utils.FileUtils;
import com.bellelio.app.bookstore.utils.ImageCache;
import com.bellelio.app.bookstore.utils.TitleBar;
import com.bellelio.app.bookstore.utils.UserUtils;
import com.bellelio.app.bookstore.widget.CommonDialog;
import com.bellelio.app.bookstore.widget.PhotoChooseDialog;
import com.bellelio.app.bookstore.widget.clipimage.ClipImageActivity;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Implements SettingView so the presenter built in initInjector can push version, cache size,
 * portrait and update results back to this screen.
 */
public class SettingActivity extends BaseActivity<SettingPresenter> implements SettingContract.SettingView {

    /**
     * Set from the presenter through showCacheSize and reset by onCacheCleared; the clear-cache
     * click also reads its text.
     */
    @BindView(R.id.setting_cache_size)
    TextView mCacheSize;

    @BindView(R.id.setting_user_portrait)
    ImageView mPortrait;
    @BindView(R.id.setting_user_name)
    TextView mUsername;
    @BindView(R.id.setting_version)
    TextView mCurrentVersion;

    /**
     * These dialogs are rebuilt on each click; the fields keep them reachable from their own
     * listeners, which dismiss them.
     */
    private CommonDialog logoutDialog, clearCacheDialog;
    private AlertDialog unknownSourceDialog;
    private PhotoChooseDialog photoChooseDialog;
    private ThemeTypeDialog themeDialog;
    /**
     * Static so the capture target set in takePhoto is still readable when the camera result
     * arrives in onActivityResult; the saved state keeps it when the process is ended meanwhile.
     * Both photoFile and photoUri must be set before a REQUEST_CAPTURE_IMAGE result is handled.
     */
    public static File photoFile;
    /**
     * On Android 7.0 and up this is a content URI, below that a file URI; it is the camera's
     * output target and is also handed to the crop screen.
     */
    private static Uri photoUri;
    /**
     * Set in onCreate and read only when a theme is picked, to place the copied skin file.
     */
    private static String skinDirectory;
    /**
     * Empty until an update download succeeds; installApk shows a toast instead of installing when
     * it is null or empty.
     */
    private String apkPath;
    private boolean isFirst = true;

    /**
     * Activity request codes. The crop screen uses 1003, the user info screen 100 and the install
     * settings screen 200, all routed in onActivityResult.
     */
    private final int REQUEST_PICK_IMAGE = 1001;
    private final int REQUEST_CAPTURE_IMAGE = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new process has lost the camera's target; the saved state brings it back.
        if (savedInstanceState != null && savedInstanceState.getString("photo_path") != null) {
            // photo_path and photo_uri are the keys written in onSaveInstanceState.
            photoFile = new File(savedInstanceState.getString("photo_path"));
            photoUri = Uri.parse(savedInstanceState.getString("photo_uri"));
        }
        // Views are filled before the presenter is asked for version and cache size; skinDirectory
        // is needed only later, on a theme click.
        initViews();
        initDatas();
        skinDirectory = FileUtils.getSkinDirPath(mContext);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved until takePhoto has run, and takePhoto sets photoFile and photoUri
        // together, so photoUri is non-null here.
        if (photoFile != null) {
            outState.putString("photo_path", photoFile.getAbsolutePath());
            outState.putString("photo_uri", photoUri.toString());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        TitleBar.setupTitle(this, "设置", 0, false, true);

        // With no user loaded, the name and portrait keep whatever the layout shows.
        if (ReaderApplication.getInstance().user != null) {
            mUsername.setText(ReaderApplication.getInstance().user.showName());
            ImageCache.displayImagePlain(mContext, ReaderApplication.getInstance().user.userPortrait, mPortrait, R.mipmap.default_portrait_icon);
        }
        // Created once here, so onClick can test isShowing on the same dialog on later clicks.
        photoChooseDialog = new PhotoChooseDialog(mContext, photoChooseListener);
    }

    @Override
    protected void initDatas() {
        mPresenter.showVersion();
        mPresenter.showCacheSize();
    }

    @Override
    protected void initInjector() {
        mPresenter = new SettingPresenter(mContext);
    }

    @OnClick({R.id.user_name_layout,
            R.id.user_password_layout,
            R.id.user_portrait_layout,
            R.id.setting_logout_btn,
            R.id.switch_theme_layout,
            R.id.clear_cache_layout,
            R.id.check_version_layout,
            R.id.about_us_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_name_layout: //修改姓名
                Intent intent = new Intent(this, ModifyUserInfoActivity.class);
                // Request 100 makes onActivityResult reload the shown name from the application's
                // user when that screen returns OK.
                startActivityForResult(intent, 100);
                break;
            case R.id.user_password_layout: //修改密码
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;
            case R.id.user_portrait_layout: //修改头像
                if (!photoChooseDialog.isShowing()) {
                    photoChooseDialog.showFromBottom();
                }
                break;
            case R.id.setting_logout_btn:   //退出登录
                logoutDialog = new CommonDialog(mContext, "确认退出当前账号么？", new CommonDialog.ButtonListener() {
                    @Override
                    public void onCancel() {
                        logoutDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        // The stored user is cleared before the login screen starts; event 10005
                        // then tells RxBus subscribers about the logout, and finish removes this
                        // screen.
                        UserUtils.clearUser(mContext.getApplicationContext());
                        if("1".equals("1")){
                            startActivity(new Intent(mContext, LoginActivity.class));
                        }else{
                            startActivity(new Intent(mContext, LoginUserActivity.class));
                        }
                        RxBus.getInstance().post(new BusEvent(10005, "logout"));
                        finish();
                    }
                });
                logoutDialog.setContentAndDescriptionHidden(false, true);
                logoutDialog.setCanceledOnTouchOutside(true);
                if (!logoutDialog.isShowing()) {
                    logoutDialog.showWithMargin();
                }
                break;
            case R.id.switch_theme_layout:  //切换主题
                // Positions come from ThemeTypeDialog: 1 for the farm entry, 2 for dz, 3 for
                // school.
                themeDialog = new ThemeTypeDialog(mContext, new ThemeTypeDialog.OnThemeSelectedListener() {
                    @Override
                    public void onThemeSelected(int position) {
                        themeDialog.dismiss();
                        if(1 == position){
                            // 还原
                            solid.ren.skinlibrary.b.b.a().e();
                        }else {
                            // 从assets复制皮肤文件并加载
                            String skinPackagePath = null;
                            File skinPackagePathFile = null;

                            if(2 == position){
                                // Each pick copies the packaged asset into skinDirectory; for
                                // example, position 2 targets skinDirectory/skin_dz.skin.
                                skinPackagePath = skinDirectory + File.separator + "skin_dz.skin";
                                FileUtils.copyAssetToFile(mContext,"skin_dz.skin",skinPackagePath);
                                skinPackagePathFile = new File(skinPackagePath);
                            }else if(3 == position){
                                skinPackagePath = skinDirectory + File.separator + "skin_school.zip";
                                FileUtils.copyAssetToFile(mContext,"skin_school.zip",skinPackagePath);
                                skinPackagePathFile = new File(skinPackagePath);
                            }

                            // A position other than 1, 2 or 3 leaves the file null, so nothing
                            // loads; the existence check stops the load when the copy produced no
                            // file.
                            if(skinPackagePathFile!=null){
                                if (!skinPackagePathFile.exists()) {
                                    Toast.makeText(mContext, "请检查"+skinPackagePath+"是否存在", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // Only the bare file name, such as skin_dz.skin, is passed, not
                                // the full path under skinDirectory.
                                solid.ren.skinlibrary.b.b.a().a(skinPackagePathFile.getName(), new solid.ren.skinlibrary.e() {
                                    @Override
                                    public void a() {
                                        Logger.d("loadSkinStart");
                                    }

                                    @Override
                                    public void b() {
                                        // This branch hides the progress dialog and shows a
                                        // success toast; the one-argument branch below appends the
                                        // given text to a failure toast.
                                        dismissProgressDialog();
                                        Toast.makeText(mContext,"切换成功", Toast.LENGTH_SHORT).show();

                                    }

                                    @Override
                                    public void a(String s) {
                                        Toast.makeText(mContext,"切换失败"+s, Toast.LENGTH_SHORT).show();
                                    }

                                });
                            }


                        }
                    }
                });
                themeDialog.setCanceledOnTouchOutside(true);
                if (!themeDialog.isShowing()) {
                    themeDialog.showWithMargin();
                }
                break;
            case R.id.clear_cache_layout:   //清除缓存
                // The check compares the exact text shown, so it works only while the presenter
                // formats an empty cache as "0 KB". After a clear, onCacheCleared sets that text,
                // so a second click only shows a toast.
                if ("0 KB".equals(mCacheSize.getText().toString().trim())) {
                    showToast("暂无缓存");
                    return;
                }

                clearCacheDialog = new CommonDialog(mContext, "确认清除缓存么？", "已下载的书籍会被删除", new CommonDialog.ButtonListener() {
                    @Override
                    public void onCancel() {
                        clearCacheDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        // The dialog stays open until onCacheCleared dismisses it.
                        mPresenter.clearCache();
                    }
                });
                clearCacheDialog.setContentAndDescriptionHidden(false, false);
                clearCacheDialog.setCanceledOnTouchOutside(true);
                if (!clearCacheDialog.isShowing()) {
                    clearCacheDialog.showWithMargin();
                }
                break;
            case R.id.check_version_layout: //版本升级
                // The presenter answers through showUpdateDialog.
                mPresenter.checkUpdate();
                break;
            case R.id.about_us_layout:  //关于我们
                startActivity(new Intent(mContext, AboutUsActivity.class));
                break;
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void onPortraitUpdated(String portraitUrl) {
        ImageCache.displayImagePlain(mContext, portraitUrl, mPortrait, R.mipmap.default_portrait_icon);
        // Posts event 10000 so RxBus subscribers can refresh their portrait as well.
        RxBus.getInstance().post(new BusEvent(10000, "refreshPortrait"));
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showCacheSize(String cacheSize) {
        mCacheSize.setText(cacheSize);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onCacheCleared() {
        // In this file clearCache is called only from this dialog's confirm button, so the dialog
        // exists when this runs.
        clearCacheDialog.dismiss();
        showToast("清除缓存成功");
        mCacheSize.setText("0 KB");
    }

    @Override
    public void showVersion(String versionStr) {
        mCurrentVersion.setText(versionStr);
    }

    @Override
    public void showUpdateDialog(final VersionItem versionItem) {
        // A null item shows nothing.
        if (versionItem != null) {
            final UpdateDialog updateDialog = new UpdateDialog(mContext, versionItem.description, new UpdateDialog.ButtonListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    // The download is saved in AppPaths.dataDir under the current
                    // AppInfo.versionName plus ".apk".
                    DownloadUtils.downloadFile(mContext, ApiClient.serverUrl("http://app-server.example:8082/file/") + versionItem.apkUrl, AppPaths.dataDir, AppInfo.versionName + ".apk", new DownloadUtils.DownloadCallback() {
                        @Override
                        public void onSuccess(String path) {
                            // Stored before any permission step, because the install may resume
                            // later from onRequestPermissionsResult or onActivityResult.
                            apkPath = path;
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                                // From Android 8.0 the install-unknown-apps permission is checked
                                // first. Request code 1 continues in onRequestPermissionsResult,
                                // which either installs or opens the settings dialog.
                                if (!mContext.getPackageManager().canRequestPackageInstalls()) {
                                    //先获取是否有安装未知来源应用的权限
                                    ActivityCompat.requestPermissions(SettingActivity.this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 1);
                                }else{
                                    installApk(path);
                                }
                            }else{
                                installApk(path);
                            }
                        }

                        @Override
                        public void onError(String message) {
                            showToast(message);
                        }
                    });
                }
            });

            updateDialog.disableCancel();
            if (!updateDialog.isShowing()) {
                updateDialog.showWithMargin();
            }
        }
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    /**
     * 安装APK
     */
    private void installApk(String path) {
        // There are three outcomes: an empty path shows a toast, a package that fails
        // matchesInstalledSignature shows a toast, and otherwise the system installer opens.
        if (TextUtils.isEmpty(path)) {
            showToast("当前地址为空");
        } else if (!matchesInstalledSignature(path)) {
            showToast("安装包校验失败，无法安装应用");
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File file = new File(path);
            // From Android 7.0 a file URI cannot be handed to another app, so a FileProvider
            // content URI with a read grant is used; the authority is the same one takePhoto uses.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uri = FileProvider.getUriForFile(mContext, "com.bellelio.app.bookstore.fileprovider", file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            mContext.startActivity(intent);
        }
    }

    /**
     * 校验安装包的包名与签名是否与当前应用一致
     */
    private boolean matchesInstalledSignature(String path) {
        PackageManager pm = mContext.getPackageManager();
        // getPackageArchiveInfo returns null when the file cannot be parsed as a package. That
        // counts as a mismatch, as do a missing or empty signature list and a different package
        // name.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null) {
                return false;
            }
            // Sets compare the signatures ignoring order and duplicates. For example, installed
            // {A} against archive {A} passes, but against {A, B} it fails.
            return new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to find this app's own package also counts as a mismatch.
            return false;
        }
    }

    //显示未知来源应用安装对话框
    private void showUnknownSourceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage("为了正常升级 APP，请点击设置按钮，允许安装未知来源应用，本功能只限用于示例应用版本升级");
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens this app's own page of the unknown-sources setting; request 200 is handled
                // in onActivityResult whether or not the result is OK.
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 200);
                unknownSourceDialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showToast("授权失败，无法安装应用");
                unknownSourceDialog.dismiss();
            }
        });
        unknownSourceDialog = builder.create();
        unknownSourceDialog.show();
    }

    /**
     * 从相机拍照中返回，裁切照片
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAPTURE_IMAGE) {
                Bundle bundle = new Bundle();
                // The crop screen gets both the file path and the URI of the camera image, while
                // gallery picks send only the URI.
                bundle.putString("path", photoFile.getAbsolutePath());
                bundle.putString("uri", photoUri.toString());
                Intent intent = new Intent(mContext, ClipImageActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1003);

            } else if (requestCode == REQUEST_PICK_IMAGE) {
                // A pick that returns no data is ignored.
                if (data != null) {
                    //选取图片路径返回
                    Uri uri = data.getData();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", uri.toString());
                    Intent intent = new Intent(mContext, ClipImageActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1003);

                }
            } else if (requestCode == 1003) {
                if (data != null) {
                    // crop_image holds the path of the cropped file; an empty path skips the
                    // upload.
                    String path = data.getStringExtra("crop_image");

                    if (!TextUtils.isEmpty(path)) {
                        mPresenter.uploadAvatar(path);
                    }
                }
            } else if (100 == requestCode) {
                mUsername.setText(ReaderApplication.getInstance().user.showName());
            }else if (200 == requestCode) {
                // An OK result from the install settings screen retries installing the stored
                // download.
                installApk(apkPath);
            }
        }else if (200 == requestCode) {
            // The install settings screen is left with back, a cancelled result, so the switch
            // itself tells whether to install.
            if (getPackageManager().canRequestPackageInstalls()) {
                installApk(apkPath);
            } else {
                showToast("授权失败，无法安装应用");
            }
        }
    }

    //拍照
    private void takePhoto() {
        // Without mounted storage nothing is launched.
        if (!AppUtils.isSdCardMounted()) {
            showToast("无存储卡，暂时使用该功能");
        } else {
            File imagePath = AppUtils.ensureDirectory(AppPaths.imageDir);
            // A millisecond timestamp name gives each capture its own file in AppPaths.imageDir.
            photoFile = new File(imagePath, System.currentTimeMillis() + ".jpg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {    //如果在Android7.0以上,使用FileProvider获取Uri
                photoUri = FileProvider.getUriForFile(mContext, "com.bellelio.app.bookstore.fileprovider", photoFile);
            } else {
                photoUri = Uri.fromFile(photoFile);
            }
            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePhotoIntent.putExtra("orientation", 0);
            // The camera writes the full image to photoUri, so onActivityResult reads photoFile
            // and photoUri rather than the returned data.
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(takePhotoIntent, REQUEST_CAPTURE_IMAGE);
        }
    }

    //从相册选取图片
    private void pickPhoto() {
        // The picked image's URI comes back as the result's data under REQUEST_PICK_IMAGE.
        Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhotoIntent, REQUEST_PICK_IMAGE);
    }

    /**
     * Dismisses the chooser first, then requests the needed permission if it is missing. Codes 10
     * and 11 resume takePhoto or pickPhoto from onRequestPermissionsResult once granted.
     */
    private View.OnClickListener photoChooseListener = new View.OnClickListener() {
        public void onClick(View v) {
            photoChooseDialog.dismiss();
            switch (v.getId()) {
                case R.id.photo_choose_camera:
                    if (ContextCompat.checkSelfPermission(SettingActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(SettingActivity.this, new String[]{Manifest.permission.CAMERA}, 10);
                    } else {
                        takePhoto();
                    }
                    break;
                case R.id.photo_choose_local:
                    if (ContextCompat.checkSelfPermission(SettingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(SettingActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
                    } else {
                        pickPhoto();
                    }
                    break;
            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.O)
    /*** 回调方法，当有权限请求的结果返回后被调用。*/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request asks for one permission, so only the first grant result is checked; an
        // empty array, as when the request is interrupted, counts as denied.
        if (requestCode == 10) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                Toast.makeText(mContext, "未获得拍照权限", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == 11) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickPhoto();
            } else {
                Toast.makeText(mContext, "未获得文件读取权限", Toast.LENGTH_SHORT).show();
            }

        }else if (requestCode == 1) {
            // Code 1 comes from the download callback. Denial falls back to the settings dialog,
            // whose result arrives as request 200.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                installApk(apkPath);
            } else {
                showUnknownSourceDialog();
            }
        }
    }

}
