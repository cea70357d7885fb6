/*
 * Null-safe emptiness checks: each method returns true when the list is null or has no elements.
 */
package com.bellelio.app.bookstore.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 对集合的判断
 */
public class CollectionUtils {

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isArrayListEmpty(ArrayList<?> list) {
        return list == null || list.isEmpty();
    }
}
