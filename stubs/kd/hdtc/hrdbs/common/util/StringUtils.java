package kd.hdtc.hrdbs.common.util;

import com.google.common.base.Strings;

/**
 * Stand-in for the HR base library's string helpers.
 */
public class StringUtils {
    public static boolean isEmpty(String text) {
        return Strings.isNullOrEmpty(text);
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }
}
