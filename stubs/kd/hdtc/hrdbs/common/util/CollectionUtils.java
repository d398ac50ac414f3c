package kd.hdtc.hrdbs.common.util;

import java.util.Collection;

/**
 * Stand-in for the HR base library's collection helpers.
 */
public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
