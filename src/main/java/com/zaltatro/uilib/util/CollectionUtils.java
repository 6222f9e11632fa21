package com.zaltatro.uilib.util;

import java.util.Collection;

public class CollectionUtils {
    /**
     * 判断集合是否为 null 或者 为空集合
     *
     * @param collection 集合
     * @return true 为 null 或者 为空集合 false 反之
     */
    public static boolean isNullOrEmpty(Collection collection) {
        // Treats a null collection the same as an empty one.
        return collection == null || collection.isEmpty();
    }
}
