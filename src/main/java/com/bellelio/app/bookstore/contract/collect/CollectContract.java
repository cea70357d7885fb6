/*
 * Queries a file's favourite state by column type and reports reading records from a parameter
 * map.
 */
package com.bellelio.app.bookstore.contract.collect;

import java.util.HashMap;

/**
 * 收藏
 */
public interface CollectContract {

    void queryCollectState(String columnType, String fileId);

    void reportReadingRecord(HashMap<String, String> parameters);
}
