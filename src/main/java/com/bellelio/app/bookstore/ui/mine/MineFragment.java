/*
 * Shows the signed-in user's name and avatar on a profile tab, and opens the related screens from
 * a set of clickable rows. Changing the avatar runs through a chain of activity results. The photo
 * dialog picks camera or gallery, asking for a runtime permission first if needed. The capture or
 * pick result goes to ClipImageActivity under request code 1003, and the cropped file path it
 * returns goes to the presenter for upload. The camera's target file and Uri live in static fields
 * and in the saved state, so the crop step can still find them. The name and avatar refresh from
 * RxBus events with codes 10001 and 10000, and through refreshUserInfo.
 */
package com.bellelio.app.bookstore.ui.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.contract.PortraitContract;
import com.bellelio.app.bookstore.presenter.AvatarPresenter;
import com.bellelio.app.bookstore.base.BaseFragment;
import com.bellelio.app.bookstore.global.AppPaths;
import com.bellelio.app.bookstore.http.event.BusEvent;
import com.bellelio.app.bookstore.http.event.RxBus;
import com.bellelio.app.bookstore.ui.MainActivity;
import com.bellelio.app.bookstore.ui.collection.CollectionActivity;
import com.bellelio.app.bookstore.ui.contact.ContactActivity;
import com.bellelio.app.bookstore.ui.message.MyMessageActivity;
import com.bellelio.app.bookstore.ui.setting.SettingActivity;
import com.bellelio.app.bookstore.utils.AppUtils;
import com.bellelio.app.bookstore.utils.ImageCache;
import com.bellelio.app.bookstore.widget.ShowBigImageActivity;
import com.bellelio.app.bookstore.widget.clipimage.ClipImageActivity;
import com.bellelio.app.bookstore.widget.PhotoChooseDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;

public class MineFragment extends BaseFragment<AvatarPresenter> implements PortraitContract.PortraitView {
    @BindView(R.id.mine_portrait_image)
    ImageView mPortrait;
    @BindView(R.id.mine_username)
    TextView mUsername;
    @BindView(R.id.mine_contact_layout)
    View mContactView;
    @BindView(R.id.mine_shared_layout)
    View mSharedView;
    /**
     * Built in initViews with photoDialogListener, which dismisses it before acting on the chosen
     * button.
     */
    private PhotoChooseDialog photoDialog;
    /**
     * openCamera sets this and imageUri before starting the camera, and the saved state keeps them
     * across a new process. onActivityResult reads both for cameraRequestCode, so they must be
     * assigned before that request is issued.
     */
    public static File photoFile;
    /**
     * On API 24 and up this is a FileProvider content Uri, otherwise a plain file Uri. The camera
     * writes through it as EXTRA_OUTPUT, and ClipImageActivity receives it as "uri".
     */
    private static Uri imageUri;

    /**
     * onActivityResult tells results apart by these two codes and the literal 1003 used for the
     * crop step, so all three must stay distinct. The permission codes 10 and 11 belong to
     * onRequestPermissionsResult instead.
     */
    private final int pickRequestCode = 1001;
    private final int cameraRequestCode = 1002;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new process has lost the camera's target; the saved state brings it back.
        if (savedInstanceState != null && savedInstanceState.getString("photo_path") != null) {
            photoFile = new File(savedInstanceState.getString("photo_path"));
            // photo_uri is always saved together with photo_path, so checking only the path before
            // restoring is enough.
            imageUri = Uri.parse(savedInstanceState.getString("photo_uri"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys are written only once a capture has started, and onCreate uses the presence of
        // photo_path to decide whether to restore.
        if (photoFile != null) {
            outState.putString("photo_path", photoFile.getAbsolutePath());
            // imageUri is non-null here because openCamera assigns it in the same branch as
            // photoFile.
            outState.putString("photo_uri", imageUri.toString());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initInjector() {
        mPresenter = new AvatarPresenter(mContext);
    }

    @Override
    protected void initViews() {
        // user may be null here. In that case the name and avatar are left as the layout
        // defines them.
        if (ReaderApplication.getInstance().user != null) {
            mUsername.setText(ReaderApplication.getInstance().user.showName());
            ImageCache.displayImagePlain(mContext, ReaderApplication.getInstance().user.userPortrait, mPortrait, R.mipmap.default_portrait_icon );
        }
        // The dialog is built after the views are bound, because its listener touches this
        // fragment's state.
        photoDialog = new PhotoChooseDialog(mContext, photoDialogListener);
        boolean isShow = "1".equals("1");
        if (isShow){
            mContactView.setVisibility(View.GONE);
            mSharedView.setVisibility(View.GONE);
        }else {
            mContactView.setVisibility(View.VISIBLE);
            mSharedView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each dialog choice first checks its permission. If the permission is missing, the request
     * goes out with code 10 for the camera or 11 for storage, and onRequestPermissionsResult opens
     * the matching screen once it is granted.
     */
    private View.OnClickListener photoDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The dialog is dismissed before the switch, so it closes even for an id that matches
            // no case.
            photoDialog.dismiss();
            switch (view.getId()) {
                case R.id.photo_choose_camera:
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 10);
                    } else {
                        openCamera();
                    }
                    break;
                case R.id.photo_choose_local:
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
                    } else {
                        openGallery();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void loadData() {
        mPresenter.loadUserAvatar();
    }

    /**
     * Every id listed here is also wired in MineFragment_ViewBinding, which calls this method
     * through a debouncing listener. A new row must be added in both places.
     */
    @OnClick({R.id.mine_collection_layout, R.id.mine_contact_layout, R.id.mine_message_layout,
            R.id.mine_logo_btn, R.id.mine_shared_layout, R.id.mine_reading_log_layout,
            R.id.mine_setting, R.id.mine_portrait_image})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.mine_logo_btn:
                ((MainActivity) getActivity()).showHomeTab();
                break;
            case R.id.mine_collection_layout:
                intent = new Intent(mContext, CollectionActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_contact_layout:
                intent = new Intent(mContext, ContactActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_message_layout:
                intent = new Intent(mContext, MyMessageActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_shared_layout:
                intent = new Intent(mContext, SharedResourceActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_reading_log_layout:
                intent = new Intent(mContext, ReadingLogActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_setting:
                intent = new Intent(mContext, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_portrait_image:
                // The activity is started with no extras, so it has to find the image to show by
                // itself.
                intent = new Intent(mContext, ShowBigImageActivity.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The subscription is made here and released by unsubscribe(this) in onDestroyView,
        // keeping one live subscription per view.
        subscribeUserInfo();
    }

    //接收用户名与头像的更新事件
    private void subscribeUserInfo() {
        // Code 10001 updates only the name, and ModifyUserInfoActivity posts it after a nickname
        // change. Code 10000 updates only the avatar, and an empty portrait leaves the current
        // image in place. Null events and other codes are ignored.
        Disposable subscription = RxBus.getInstance()
                .subscribe(BusEvent.class, new Consumer<BusEvent>() {
                    @Override
                    public void accept(BusEvent busEvent) throws Exception {
                        if (null != busEvent) {
                            if (10001 == busEvent.getCode()) {
                                mUsername.setText(ReaderApplication.getInstance().user.showName());
                            } else if (10000 == busEvent.getCode()) {
                                String avatar = ReaderApplication.getInstance().user.userPortrait;
                                if (!TextUtils.isEmpty(avatar)) {
                                    ImageCache.displayImagePlain(mContext, avatar, mPortrait, R.mipmap.default_portrait_icon);
                                }
                            }
                        }
                    }
                });
        // The subscription is stored under this fragment, which is the key onDestroyView uses to
        // release it.
        RxBus.getInstance().addSubscription(this, subscription);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.getInstance().unsubscribe(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results fall through with nothing done, so backing out of the camera, gallery
        // or crop leaves the avatar unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == cameraRequestCode) {
                Bundle bundle = new Bundle();
                // The image comes from the file and Uri that openCamera set, not from data.
                bundle.putString("path", photoFile.getAbsolutePath());
                bundle.putString("uri", imageUri.toString());
                Intent intent = new Intent(mContext, ClipImageActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1003);
            } else if (requestCode == pickRequestCode) {
                if (data != null) {
                    // A gallery pick supplies only a Uri, so the crop screen gets no "path" extra
                    // in this case.
                    Uri originalUri = data.getData();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", originalUri.toString());
                    Intent intent = new Intent(mContext, ClipImageActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1003);
                }
            } else if (requestCode == 1003) {
                if (data != null) {
                    // The crop screen returns the saved file path under "crop_image". A missing or
                    // empty path means no upload takes place.
                    String filePath = data.getStringExtra("crop_image");
                    if (!TextUtils.isEmpty(filePath)) {
                        mPresenter.uploadAvatar(filePath);
                    }
                }
            }
        }
    }

    //相机与文件管理权限申请
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //拍照权限回调
        if (requestCode == 10) {
            // Only the first result is read, because each request asks for a single permission. An
            // interrupted request brings none and counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(mContext, "未获得拍照权限", Toast.LENGTH_SHORT).show();
            }
            //文件管理权限回调
        } else if (requestCode == 11) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else {
                Toast.makeText(mContext, "未获得文件读取权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void openCamera() {
        // Without mounted storage no file is created, so photoFile and imageUri keep their earlier
        // values.
        if (!AppUtils.isSdCardMounted()) {
            showToast("无存储卡，暂时使用该功能");
        } else {
            File f = AppUtils.ensureDirectory(AppPaths.imageDir);
            // The name comes from the current time in milliseconds, so each capture gets a new
            // file in imageDir instead of overwriting the last one.
            photoFile = new File(f, System.currentTimeMillis() + ".jpg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //如果在Android7.0以上,使用FileProvider获取Uri
                imageUri = FileProvider.getUriForFile(mContext, "com.bellelio.app.bookstore.fileprovider", photoFile);
            } else {
                imageUri = Uri.fromFile(photoFile);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//调用Android默认的相机
            intent.putExtra("orientation", 0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//指定照片的输出路径
            startActivityForResult(intent, cameraRequestCode);
        }

    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, pickRequestCode);
    }

    @Override
    public void onUploadSuccess(String imagePath) {
        showToast("上传头像成功");
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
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
    public void refreshUserInfo() {
        // Unlike initViews, this reads user without a null check.
        mUsername.setText(ReaderApplication.getInstance().user.showName());
        // As with event 10000, an empty portrait keeps the image already shown.
        String avatar = ReaderApplication.getInstance().user.userPortrait;
        if (!TextUtils.isEmpty(avatar)) {
            ImageCache.displayImagePlain(mContext, avatar, mPortrait, R.mipmap.default_portrait_icon);
        }
    }
}
