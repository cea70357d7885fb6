/*
 * Shows the current user's portrait enlarged and lets the user replace it. Tapping the image opens
 * a bottom chooser, where the camera and gallery options each wait on a runtime permission. The
 * image that comes back in onActivityResult is sent to ClipImageActivity for cropping, and the
 * cropped path goes to AvatarPresenter for upload. The presenter reports back through the
 * PortraitView callbacks, which reload the image and post a refresh event on RxBus. photoFile and
 * photoUri carry the camera target from takePhoto to the camera result.
 */
package com.bellelio.app.bookstore.widget;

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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.contract.PortraitContract;
import com.bellelio.app.bookstore.global.AppPaths;
import com.bellelio.app.bookstore.http.event.BusEvent;
import com.bellelio.app.bookstore.http.event.RxBus;
import com.bellelio.app.bookstore.presenter.AvatarPresenter;
import com.bellelio.app.bookstore.utils.AppUtils;
import com.bellelio.app.bookstore.utils.ImageCache;
import com.bellelio.app.bookstore.widget.clipimage.ClipImageActivity;

import java.io.File;

public class ShowBigImageActivity extends BaseActivity<AvatarPresenter> implements PortraitContract.PortraitView {

    @BindView(R.id.show_big_image)
    ImageView               imageView;

    private PhotoChooseDialog   photoChooseDialog;
    /**
     * onActivityResult routes results by these codes, together with the literal 1003 used for the
     * crop screen.
     */
    private final int           pickRequestCode = 1001;
    private final int           cameraRequestCode = 1002;
    /**
     * Being static, these keep the camera target if this activity is recreated in the same process
     * while the camera is open; the saved state keeps it across a new process. Both are null until
     * takePhoto runs.
     */
    public static File photoFile;
    private static Uri photoUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new process has lost the camera's target; the saved state brings it back.
        if (savedInstanceState != null && savedInstanceState.getString("photo_path") != null) {
            photoFile = new File(savedInstanceState.getString("photo_path"));
            // The path and uri are saved as a pair, so both are restored or neither.
            photoUri = Uri.parse(savedInstanceState.getString("photo_uri"));
        }
        initViews();
        // Built after initViews and reused for every tap; its buttons report to chooserListener.
        photoChooseDialog = new PhotoChooseDialog(mContext,chooserListener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored only after takePhoto has set a target, so a screen that never opened the camera
        // saves nothing.
        if (photoFile != null) {
            outState.putString("photo_path", photoFile.getAbsolutePath());
            outState.putString("photo_uri", photoUri.toString());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_show_big_image;
    }

    @Override
    protected void initViews() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        params.width = metrics.widthPixels;
        // The image takes the full width and 60% of the height, e.g. a 1920px-tall screen gives
        // (int)(1920 * 0.6) = 1152px.
        params.height = (int) (metrics.heightPixels * 0.6);
        imageView.setLayoutParams(params);
        // With no user object the layout's own image is left in place.
        if(ReaderApplication.getInstance().user != null){
            String portrait = ReaderApplication.getInstance().user.userPortrait;
            ImageCache.displayImage(mContext, portrait, imageView, R.mipmap.default_portrait_icon);
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initInjector() {
        mPresenter = new AvatarPresenter(mContext);
    }

    @OnClick({R.id.show_big_image, R.id.show_big_image_container})
    public void onClick(View v) {
        // A tap on the container closes the screen. A tap on any other bound view, which is the
        // image, opens the chooser unless it is already showing.
        switch (v.getId()) {
            case R.id.show_big_image_container:
                finish();
                break;
            default:
                if (!photoChooseDialog.isShowing())
                    photoChooseDialog.showFromBottom();
                break;
        }
    }

    @Override
    public void onUploadSuccess(String result) {
        showToast("上传头像成功");
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void refreshUserInfo() {
        String portrait = ReaderApplication.getInstance().user.userPortrait;
        // An empty portrait keeps the current image, but the refresh event is posted in either
        // case.
        if(!TextUtils.isEmpty(portrait)){
            ImageCache.displayImage(mContext, portrait, imageView, R.mipmap.default_portrait_icon);
        }
        RxBus.getInstance().post(new BusEvent(10000, "refreshPortrait"));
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result for any of the three requests ends here without action.
        if (resultCode != Activity.RESULT_OK)
            return;
        if (requestCode == cameraRequestCode) {
            // Both the path of the file the camera wrote and its uri are passed on to the crop
            // screen.
            Bundle bundle = new Bundle();
            bundle.putString("path", photoFile.getAbsolutePath());
            bundle.putString("uri", photoUri.toString());
            Intent intent = new Intent(mContext, ClipImageActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1003);
        } else if (requestCode == pickRequestCode) {
            // A pick without data is ignored; only the picked content uri is forwarded, with no
            // file path.
            if (data == null)
                return;
            Uri uri = data.getData();
            Bundle bundle = new Bundle();
            bundle.putString("uri", uri.toString());
            Intent intent = new Intent(mContext, ClipImageActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1003);
        } else if (requestCode == 1003) {
            if (data == null)
                return;
            // The crop screen returns its result under crop_image; only a non-empty value starts
            // the upload.
            String photoUrl = data.getStringExtra("crop_image");
            if (!TextUtils.isEmpty(photoUrl)) {
                mPresenter.uploadAvatar(photoUrl);
            }
        }
    }

    private View.OnClickListener chooserListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The chooser closes on any button before the switch, including buttons with no case
            // below.
            photoChooseDialog.dismiss();
            switch (v.getId()) {
                case R.id.photo_choose_camera:
                    // Without the permission a request is made, and the flow resumes in
                    // onRequestPermissionsResult with code 10; otherwise the camera opens at once.
                    if (ContextCompat.checkSelfPermission(ShowBigImageActivity.this,
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ShowBigImageActivity.this, new String[]{Manifest.permission.CAMERA},
                                10);
                    } else {
                        takePhoto();
                    }
                    break;
                case R.id.photo_choose_local:
                    // Gallery picking waits on the write-storage permission, using request code
                    // 11.
                    if (ContextCompat.checkSelfPermission(ShowBigImageActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ShowBigImageActivity.this, new String[]{Manifest
                                .permission.WRITE_EXTERNAL_STORAGE}, 11);
                    } else {
                        pickPhoto();
                    }

                    break;
            }
        }
    };

    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, pickRequestCode);
    }

    private void takePhoto() {
        // Without mounted storage nothing is created, and photoFile and photoUri keep their
        // earlier values.
        if (!AppUtils.isSdCardMounted()) {
            showToast("无存储卡，暂时使用该功能");
            return;
        }
        File cameraFileDir = AppUtils.ensureDirectory(AppPaths.imageDir);
        // The name is the current time in milliseconds, so each capture writes a new file.
        photoFile = new File(cameraFileDir, System.currentTimeMillis() + ".jpg");
        if (Build.VERSION.SDK_INT >= 24) {
            photoUri = FileProvider.getUriForFile(mContext, "com.bellelio.app.bookstore.fileprovider", photoFile);
        } else {
            photoUri = Uri.fromFile(photoFile);
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        // EXTRA_OUTPUT makes the camera save the full image to photoUri. That is why the camera
        // branch of onActivityResult reads photoFile and photoUri rather than the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, cameraRequestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10) {// 打开拍照权限
            // An empty result array, as when the request is interrupted, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                Toast.makeText(mContext, "未获得拍照权限", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 11) {// 打开读取照片权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickPhoto();
            } else {
                Toast.makeText(mContext, "未获得文件读取权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
