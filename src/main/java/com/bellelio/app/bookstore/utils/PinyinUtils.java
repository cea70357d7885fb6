/*
 * Turns a string into pinyin, one entry per character, through a single lazily created shared
 * instance. Its output format is set once to lowercase without tone marks.
 */
package com.bellelio.app.bookstore.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * 汉字转拼音：每个字符一项，汉字取其第一个读音（小写、不带声调），其他字符原样保留
 */
public class PinyinUtils {

    private static PinyinUtils instance;

    private HanyuPinyinOutputFormat format;

    private PinyinUtils() {
        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static synchronized PinyinUtils getInstance() {
        if (instance == null) {
            // Created on first use; the synchronized method keeps concurrent first calls from
            // making two instances.
            instance = new PinyinUtils();
        }
        return instance;
    }

    public ArrayList<PinyinEntry> toPinyin(String input) {
        ArrayList<PinyinEntry> list = new ArrayList<>();
        // Empty input gives an empty list; null input throws at input.length().
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            PinyinEntry entry = new PinyinEntry();
            entry.pinyin = String.valueOf(c);
            try {
                // Characters without a pinyin reading give null here, so they keep their own text.
                // For example, "a中" gives entries "a" and "zhong".
                String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
                if (pinyins != null && pinyins.length > 0) {
                    // A character with several readings takes only the first one listed.
                    entry.pinyin = pinyins[0];
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // On a format error the character keeps its own text.
                e.printStackTrace();
            }
            list.add(entry);
        }
        return list;
    }

    public static class PinyinEntry {
        public String pinyin;
    }
}
