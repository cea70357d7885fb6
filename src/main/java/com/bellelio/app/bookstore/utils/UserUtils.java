/*
 * Keeps the logged-in user in two places: the user field of the application object and the shared
 * preference file accessed through PreferenceUtils. Save, clear and single-field updates write to
 * both. The per-field getters prefer the in-memory user when it holds a usable value, otherwise
 * read preferences, and turn null into an empty string. Login state is decided from preferences
 * alone.
 */
package com.bellelio.app.bookstore.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.bean.UserBean;

/**
 * 对用户的操作
 */
public class UserUtils {

    public static void saveUser(Context ctx, UserBean user) {
        // A null user changes nothing, either in memory or in preferences.
        if (null != user) {
            // Memory now holds the very object passed in, so later changes the caller makes to it
            // are visible through the application object.
            ReaderApplication.getInstance().user = user;

            PreferenceUtils.putString(ctx, "user_id", user.userId);
            PreferenceUtils.putString(ctx, "id", user.id);
            PreferenceUtils.putString(ctx, "acc_id", user.accId);
            PreferenceUtils.putString(ctx, "org_id", user.orgId);

            if (!TextUtils.isEmpty(user.password)) {// 在做保存操作的时候防止密码为空把之前的密码给清除
                PreferenceUtils.putString(ctx, "password", user.password);
            }
            PreferenceUtils.putString(ctx, "username", user.username);
            PreferenceUtils.putString(ctx, "machine_name", user.machineName);

            PreferenceUtils.putString(ctx, "telphone", user.phone);
            PreferenceUtils.putString(ctx, "address", user.address);
            PreferenceUtils.putString(ctx, "portrait", user.userPortrait);

            PreferenceUtils.putString(ctx, "login_token", user.token);
        }
    }

    public static UserBean getUser(Context ctx) {
        // Builds a fresh UserBean from preferences only, without looking at the in-memory user.
        // Missing keys become empty strings.
        UserBean user = new UserBean();

        user.userId = PreferenceUtils.getString(ctx, "user_id", "");
        user.id = PreferenceUtils.getString(ctx, "id", "");
        user.accId = PreferenceUtils.getString(ctx, "acc_id", "");
        user.orgId = PreferenceUtils.getString(ctx, "org_id", "");
        user.phone = PreferenceUtils.getString(ctx, "telphone", "");
        user.password = PreferenceUtils.getString(ctx, "password", "");
        user.userPortrait = PreferenceUtils.getString(ctx, "portrait", "");
        user.username = PreferenceUtils.getString(ctx, "username", "");
        user.address = PreferenceUtils.getString(ctx, "address", "");
        user.phone = PreferenceUtils.getString(ctx, "telphone", "");
        user.token = PreferenceUtils.getString(ctx, "login_token", "");

        return user;
    }

    public static void clearUser(Context ctx) {
        // A null context does nothing, and the in-memory user is kept as well. Keys are
        // overwritten with empty strings rather than removed, and both isLoggedIn and the getters
        // treat those as absent.
        if (ctx != null) {
            PreferenceUtils.putString(ctx, "user_id", "");
            PreferenceUtils.putString(ctx, "id", "");
            PreferenceUtils.putString(ctx, "acc_id", "");
            PreferenceUtils.putString(ctx, "org_id", "");
            PreferenceUtils.putString(ctx, "telphone", "");
            PreferenceUtils.putString(ctx, "password", "");
            PreferenceUtils.putString(ctx, "username", "");
            PreferenceUtils.putString(ctx, "machine_name", "");
            PreferenceUtils.putString(ctx, "address", "");
            PreferenceUtils.putString(ctx, "portrait", "");
            PreferenceUtils.putString(ctx, "login_token", "");
            ReaderApplication.getInstance().user = null;//退出的时候同时需要把内存里面的清除
        }
    }

    public static void saveUserPortrait(Context ctx, String uri) {
        // An empty uri leaves the stored value untouched but is still copied onto the in-memory
        // user.
        if (!TextUtils.isEmpty(uri)) {
            PreferenceUtils.putString(ctx, "portrait", uri);
        }
        if (ReaderApplication.getInstance().user != null) {// 保证用户头像的时候内存数据修改
            ReaderApplication.getInstance().user.userPortrait = uri;
        }
    }

    public static void saveUsername(Context ctx, String userName) {
        // As with the portrait, an empty name is not stored but still replaces the in-memory
        // username.
        if (!TextUtils.isEmpty(userName)) {
            PreferenceUtils.putString(ctx, "username", userName);
        }
        if (ReaderApplication.getInstance().user != null) {// 保证用户名的时候内存数据修改
            ReaderApplication.getInstance().user.username = userName;
        }
    }

    public static String getUserId(Context ctx) {
        String userId = null;
        if (ctx != null) {
            // Memory wins only when it has a non-empty user ID; otherwise the stored value is
            // read. A null context returns null, not an empty string.
            if (ReaderApplication.getInstance() != null &&
                    ReaderApplication.getInstance().user != null &&
                    !TextUtils.isEmpty(ReaderApplication.getInstance().user.userId)) {
                userId = ReaderApplication.getInstance().user.userId;
            } else {
                userId = PreferenceUtils.getString(ctx, "user_id", null);
            }
            userId = AppUtils.nullToEmpty(userId);
        }
        return userId;
    }

    public static String getPhone(Context ctx) {
        String phone = null;
        if (ctx != null) {
            // The test checks the in-memory userId, not phone. An in-memory user with an ID but an
            // empty phone therefore returns that empty phone without reading preferences.
            if (ReaderApplication.getInstance() != null &&
                    ReaderApplication.getInstance().user != null &&
                    !TextUtils.isEmpty(ReaderApplication.getInstance().user.userId)) {
                phone = ReaderApplication.getInstance().user.phone;
            } else {
                phone = PreferenceUtils.getString(ctx, "telphone", null);
            }
            phone = AppUtils.nullToEmpty(phone);
        }
        return phone;
    }

    public static String getPassword(Context ctx) {
        String password = null;
        if (ctx != null) {
            // Same rule as getPhone: whenever the in-memory user ID is set, the in-memory password
            // is returned, even if it is empty.
            if (ReaderApplication.getInstance() != null &&
                    ReaderApplication.getInstance().user != null &&
                    !TextUtils.isEmpty(ReaderApplication.getInstance().user.userId)) {
                password = ReaderApplication.getInstance().user.password;
            } else {
                password = PreferenceUtils.getString(ctx, "password", null);
            }
            password = AppUtils.nullToEmpty(password);
        }
        return password;
    }

    public static String getAccId(Context ctx) {
        String accId = null;
        if (ctx != null) {
            // Here the test is on accId itself, so an empty in-memory accId falls back to the
            // stored one.
            if (ReaderApplication.getInstance() != null &&
                    ReaderApplication.getInstance().user != null &&
                    !TextUtils.isEmpty(ReaderApplication.getInstance().user.accId)) {
                accId = ReaderApplication.getInstance().user.accId;
            } else {
                accId = PreferenceUtils.getString(ctx, "acc_id", null);
            }
            accId = AppUtils.nullToEmpty(accId);
        }
        return accId;
    }

    public static String getOrgId(Context ctx) {
        String orgId = null;
        if (ctx != null) {
            // Like getAccId, an empty in-memory orgId falls back to the stored value.
            if (ReaderApplication.getInstance() != null &&
                    ReaderApplication.getInstance().user != null &&
                    !TextUtils.isEmpty(ReaderApplication.getInstance().user.orgId)) {
                orgId = ReaderApplication.getInstance().user.orgId;
            } else {
                orgId = PreferenceUtils.getString(ctx, "org_id", null);
            }
            orgId = AppUtils.nullToEmpty(orgId);
        }
        return orgId;
    }

    /**
     * 是否已登录：本地保存的 user_id 与 id 均不为空
     */
    public static boolean isLoggedIn() {
        // Uses the application context, so no caller context is needed. Both values must be
        // non-empty, so a cleared user, whose keys hold empty strings, counts as logged out.
        String loginUserId =
                PreferenceUtils.getString(ReaderApplication.getInstance().getApplicationContext(),
                        "user_id", null);
        String loginId =
                PreferenceUtils.getString(ReaderApplication.getInstance().getApplicationContext(),
                        "id", null);

        if (!TextUtils.isEmpty(loginUserId) && !TextUtils.isEmpty(loginId)) {
            return true;
        }
        return false;
    }

    public static boolean hasAccountOrOrg(Context ctx) {
        // Relies on the memory-then-preferences lookup of both getters. For a null context both
        // return null, which TextUtils.isEmpty treats as empty, so the result is false.
        boolean isValid = !TextUtils.isEmpty(getAccId(ctx)) || !TextUtils.isEmpty(getOrgId(ctx));
        return isValid;
    }
}
