/*
 * Compares the running API level against fixed version codes.
 */
package com.bellelio.app.bookstore.utils;

import android.os.Build;

/**
 * Sdk 版本工具类
 */
public class SdkVersionUtils {

    public static boolean isSdkAbove23() {
        // Strictly greater than M, which is API 23, so this is true only from API 24 on.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.M;
    }

    public static boolean isSdkBelow27() {
        // True up to API 26, since O_MR1 is API 27.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1;
    }
}
