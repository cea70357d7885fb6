/*
 * Lazily created singleton that fills AppInfo at startup. init reads the version code and name
 * from the package manager and then calls initScreen to copy the display metrics. init casts its
 * context to Activity, so it must receive an Activity.
 */
package com.bellelio.app.bookstore.global.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.bellelio.app.bookstore.global.AppInfo;
import com.orhanobut.logger.Logger;

public final class InitManager {

	private static InitManager instance;

	private InitManager() {
	}

	public static InitManager getInstance() {
		if (instance == null) {
			instance = new InitManager();
		}
		return instance;
	}

	public void init(Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			  // If the lookup fails, AppInfo keeps its defaults and the error is only logged; the
			  // screen setup still runs.
			  PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			  AppInfo.versionCode = info.versionCode;
			  AppInfo.versionName = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
			    // Not found
				Logger.d("===InitManager===" + e.getMessage());
				}
		initScreen((Activity)context);
	}

	public String initScreen(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		AppInfo.screenWidth = dm.widthPixels;
		AppInfo.screenHeight = dm.heightPixels;
		AppInfo.densityDpi = dm.densityDpi;
		AppInfo.density = dm.density;
		// Swaps the values so that screenWidth is always the shorter side. For example, a
		// 1920x1080 landscape display becomes width 1080 and height 1920.
		if(AppInfo.screenWidth > AppInfo.screenHeight){
			AppInfo.screenWidth = dm.heightPixels;
			AppInfo.screenHeight = dm.widthPixels;
		}
		// Built from the raw metrics, not the swapped fields, so in landscape this reads
		// "1920*1080" while screenWidth is 1080.
		AppInfo.screenSize = dm.widthPixels + "*" + dm.heightPixels;
		return AppInfo.screenSize;
	}

}
