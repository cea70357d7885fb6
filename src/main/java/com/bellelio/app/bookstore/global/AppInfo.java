/*
 * Static version and display values that InitManager overwrites at startup; screenSize stays "0*0"
 * until that runs.
 */
package com.bellelio.app.bookstore.global;

public class AppInfo {

	public static int versionCode = 1;
	public static String versionName = "1.0.0";
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static String screenSize = screenWidth + "*" + screenHeight;
	public static float density;
	public static float densityDpi;
}
