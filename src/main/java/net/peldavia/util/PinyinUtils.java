/*
 * Turns a string into an index heading using only its first character. An ASCII letter is
 * upper-cased ("beijing" gives "B"), "1" gives the hot label, and anything else, including a
 * Chinese character, "0", null or empty, gives the location label.
 */
package net.peldavia.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 获取字符串首字母大写<br>
 * 1. 字母 : A-Z 返回大写字母<br>
 * 2. "1" : 返回字符串"热门"<br>
 * 3. 其它或空字符串 : 返回字符串"定位"
 */
public class PinyinUtils {

    public static String getFirstLetter(String item) {
        if (TextUtils.isEmpty(item)) {
            return "定位";
        } else {
            String first = item.substring(0, 1);
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            if (pattern.matcher(first).matches()) {
                return first.toUpperCase();
            } else if ("0".equals(first)) {
                return"定位";
            } else if ("1".equals(first)) {
                return "热门";
            } else {
                return "定位";
            }
        }
    }

}
