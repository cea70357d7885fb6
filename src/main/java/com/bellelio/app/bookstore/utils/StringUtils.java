/*
 * Treats null, the empty string and the literal text "null" as empty.
 */
package com.bellelio.app.bookstore.utils;

public class StringUtils {

    // 判断String是否null,empty

    public static boolean isNullOrEmpty(String str) {
        return str == null || "".equals(str) || "null".equals(str);
    }
}
