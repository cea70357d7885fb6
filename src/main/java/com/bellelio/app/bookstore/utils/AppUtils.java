/*
 * Collects unrelated static helpers: density-based dip conversion, storage and directory checks,
 * email and phone validation, bitmap encoding, keyboard control, process lookup, device
 * identification, asset reading, and a background copy of the app icon to disk. The only shared
 * state is the cached screen density, filled on the first conversion from an Activity's display
 * metrics. Device identification tries hardware identifiers in turn and finally falls back to a
 * random UUID kept through PreferenceUtils, so that fallback ID stays the same across restarts.
 */
package com.bellelio.app.bookstore.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.global.AppPaths;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    /**
     * Screen density cache. The value -1 marks it as unset, and the first dipToPx call replaces it
     * with the display density, which every later call then reuses.
     */
    private static float density = -1;

    public static int dipToPxInt(Context context, int dip) {
        // Adding 0.5 before the int cast rounds to the nearest value instead of truncating. For
        // example, 3 dip at density 1.5 gives 4.5, which becomes 5.
        return (int) (dipToPx(context, dip) + 0.5f);
    }

    /**
     * Synchronized so two threads cannot race on the one-time density lookup.
     */
    public static synchronized float dipToPx(Context context, float dip) {
        // The first call must pass an Activity, because the context is cast to reach its window
        // manager. Once the density is cached, the context is not used.
        if (density < 0) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            density = dm.density;
        }
        return density * dip;
    }

    /**
     * SD卡是否已经加载
     */
    public static boolean isSdCardMounted() {
        // Read-only or absent storage reports a different state string, so only a fully mounted
        // card returns true.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 确保指定Path代表的File是目录.
     */
    public static File ensureDirectory(String path) {
        File dir = new File(path);
        // The result of mkdirs is ignored. The returned File may therefore not exist if creation
        // failed, and an existing plain file at the path is returned as is.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 验证邮箱格式是否合法
     */
    public static boolean isValidEmail(String strEmail) {
        String emailRegular = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        // android 正则表达式以 \\ 作为转义字符
        if (TextUtils.isEmpty(emailRegular)) {
            return false;
        } else {
            // A null strEmail throws from String.matches.
            if (strEmail.matches(emailRegular)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 判断是否合法的手机号码
     */
    public static boolean isValidPhone(String phone) {
        // Accepts exactly 11 digits beginning with 13, 14, 15, 17 or 18. For example, 13812345678
        // matches, while 16812345678 or a number with a country prefix does not.
        String pattern = "^(13|15|18|14|17)\\d{9}$";
        Pattern pat = Pattern.compile(pattern);
        // matches() needs the whole string to fit the pattern, and a null phone throws here.
        Matcher mat = pat.matcher(phone);
        return mat.matches();
    }

    /**
     * Bitmap ==> byte[]
     */
    public static byte[] bitmapToBytes(Bitmap bm, boolean recycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Recycling happens only after compress has written the bytes. When recycle is true, the
        // caller must not use the bitmap afterwards.
        if (recycle) {
            bm.recycle();
        }
        byte[] photo = baos.toByteArray();
        // Closing a ByteArrayOutputStream has no effect; the catch only logs.
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photo;
    }

    /**
     * 对于可能为null的字符串转换成空字符串
     */
    public static String nullToEmpty(String origin) {
        String result = "";
        if (origin != null) {
            result = origin;
        }
        return result;
    }

    public static void hideKeyboard(Activity activity) {
        //切换软键盘的显示状态
        InputMethodManager imm = (InputMethodManager) activity.getSystemService( Context.INPUT_METHOD_SERVICE );
        // The HIDE_NOT_ALWAYS flag is passed as the hide flag of the toggle, with no show flags.
        imm.toggleSoftInput( 0, InputMethodManager.HIDE_NOT_ALWAYS  );
    }

    public static boolean isAppAlive(Context context, String packageName){
        boolean isAppRunning=false;
        //获得ActivityManager服务的对象
        ActivityManager am=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        //获得RunningAppProcessInfo 的列表
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();

        // Stops at the first process whose name equals packageName exactly. A process whose name
        // carries a suffix after the package name does not match.
        for (int i = 0; i < processInfoList.size(); i++) {
            //遍历所有程序的进程名，如果是该进程名，则判断如果在运行
            if(processInfoList.get(i).processName.equals(packageName)) {
                Log.i("NotificationLaunch",
                        String.format("the %s is running, isAppAlive return true", packageName));
                isAppRunning=true;break;
            }
        }
        if(!isAppRunning) {
            Log.i("NotificationLaunch",
                    String.format("the %s is not running, isAppAlive return false", packageName));
        }
        return isAppRunning;
    }

    /**
     * Return pseudo unique ID
     *
     * @return ID
     */
    public static String getDeviceUniqueId(Context ctx) {
        // The ID is "android-" plus a source tag plus the first non-empty value among IMEI, Wi-Fi
        // MAC address and SIM serial, then the stored UUID. For example, a device with no IMEI but
        // with a MAC address gives "android-wifi:" followed by the MAC.
        StringBuilder mid = new StringBuilder();
        mid.append("android-");

        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

            // 通过imei判断
            String imei = tm.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                return mid.append("imei:").append(imei).toString();
            }

            // 通过wifi的mac判断
            WifiManager wifiMgr = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            String macAddress = wifiInfo.getMacAddress();
            if (!TextUtils.isEmpty(macAddress)) {
                return mid.append("wifi:").append(macAddress).toString();
            }

            // 通过SIM卡序列号判断
            String sn = tm.getSimSerialNumber();
            if (!TextUtils.isEmpty(sn)) {
                return mid.append("sn:").append(sn).toString();
            }

            //获取本地保存的UUID
            String uuid = getOrCreateUuid(ctx);

            if (!TextUtils.isEmpty(uuid)) {
                return mid.append("id:").append(uuid).toString();
            }
        } catch (Exception ex) {
            // Any exception, such as a permission denial when reading telephony values, skips the
            // remaining sources. The method then uses the stored UUID under the same "id:" tag.
            mid.append("id:").append(getOrCreateUuid(ctx));
        }
        // Reached after the catch has appended the UUID. It is also reached when every source was
        // empty, in which case only the "android-" prefix is returned.
        return mid.toString();
    }

    /**
     * 读取本地保存的UUID，没有则创建新的
     */
    private static String getOrCreateUuid(Context ctx) {
        // The UUID is saved under a fixed key, so later calls and later app runs get the same
        // value until preferences are cleared.
        String uuid = PreferenceUtils.getString(ctx, "device_id_uuid", null);
        if (TextUtils.isEmpty(uuid)) {
            // 创建新的
            uuid = UUID.randomUUID().toString();
            PreferenceUtils.putString(ctx, "device_id_uuid", uuid);
        }
        return uuid;
    }

    /**
     * 读取asset目录下文件。
     *
     * @return content
     */
    public static String readAssetFile(Context ctx, String file) {
        StringBuilder sb = new StringBuilder();
        AssetManager am = ctx.getAssets();
        // try-with-resources closes the reader and the asset stream even when reading fails. The
        // reader decodes with the platform default charset.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(am.open(file)))) {
            String line = null;
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators and none are added back, so a multi-line file
                // comes back as one line. On an IOException, the text read so far is returned.
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static void copyAppIcon() {
        // The copy runs on a new thread, so this method returns before the file is written.
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                FileOutputStream os = null;
                try {
                    File imgDir = new File(AppPaths.imageDir);
                    if (!FileUtils.isFileExisting(imgDir)) {
                        imgDir.mkdirs();
                    }
                    File appIcon = new File(AppPaths.appIconPath);
                    // Copies only when the icon file is absent, so an existing file, even a
                    // partial one, is never replaced.
                    if (!appIcon.exists()) {
                        is = ReaderApplication.getInstance().getResources().openRawResource(R.raw.app_icon);
                        os = new FileOutputStream(appIcon);

                        byte[] buffer = new byte[8192];
                        int length = 0;

                        // Copies in 8 KB chunks until read returns -1 at end of stream.
                        while ((length = is.read(buffer)) > 0) {
                            os.write(buffer, 0, length);
                        }
                        os.close();
                        is.close();
                    }
                } catch (Exception e) {
                    Logger.d(e.toString());
                } finally {
                    // Closes the streams again for the case where an exception stopped the copy
                    // before the explicit closes. Closing an already closed stream does nothing.
                    try {
                        if (os != null) {
                            os.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        Logger.d(e.toString());
                    }
                }
            }
        }).start();
    }
}
