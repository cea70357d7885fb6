/*
 * Builds the app's storage directories from the cache directory path that FileUtils returns for
 * the application context. Every path is fixed once, when the class first loads, and is not
 * recomputed afterwards.
 */
package com.bellelio.app.bookstore.global;

import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.utils.FileUtils;

public class AppPaths {

	/**
	 * This runs during class initialization, so ReaderApplication's instance must already be set
	 * before any AppPaths field is read.
	 */
	private static String rootDir = FileUtils.getCacheDirPath(ReaderApplication.getInstance().getApplicationContext());
	public static String dataDir = rootDir + "/data/";
	public static String collectDir = rootDir + "/collect/";
	public static String bookDir = rootDir + "/book/";
	public static String pdfDir = rootDir + "/pdf/";
	public static String epubDir = rootDir + "/epub/";
	/**
	 * Unlike the other directories, imageDir has no trailing slash, so appIconPath supplies its
	 * own separator.
	 */
	public static String imageDir = rootDir + "/Image";

	public static final String appIconPath = imageDir + "/appIcon.png";

	public static class WeiboConfig {
		public static String appId = "YOUR_WEIBO_APP_KEY";
		public static String redirectUrl = "https://api.weibo.com/oauth2/default.html    ";
		public static String scope = "email,direct_messages_read,direct_messages_write," +
				"friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
				"follow_app_official_microblog," + "invitation_write";
	}


}
