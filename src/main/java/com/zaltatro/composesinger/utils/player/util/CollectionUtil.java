/*
 * Static helpers for collections. They give null-tolerant emptiness and size checks for
 * Collection, Map, arrays, List and SparseArray, join elements into a delimited string, and cut a
 * list into fixed-size chunks. Each check treats null the same as empty, so callers need no null
 * guard of their own.
 */
package com.zaltatro.composesinger.utils.player.util;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 描述: 数组工具类
 */

public class CollectionUtil {

    /**
     * Returns null when delimiter or nodeList is null, and an empty string for an empty list. The
     * delimiter goes before every element except the first, so "a", "b", "c" joined with ", "
     * gives "a, b, c". With a null converter each element is appended through
     * StringBuilder.append(Object), which writes its toString() or "null".
     */
    public static <T> String join(CharSequence delimiter, Collection<T> nodeList, Converter<T> converter)
    {
        if (delimiter == null || nodeList == null)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (T node : nodeList)
        {
            if (first)
            {
                first = false;
            } else
            {
                sb.append(delimiter);
            }

            if (converter == null)
            {
                sb.append(node);
            } else
            {
                sb.append(converter.convert(node));
            }
        }
        return sb.toString();
    }

    /**
     * Maps one element to the object whose string form join appends in its place.
     */
    public interface Converter<T>
    {
        Object convert(T node);
    }

    public static boolean isEmpty(Collection collection)
    {
        return collection == null || collection.size() == 0;
    }

    public static boolean isEmpty(SparseArray<?> sparseArray){
        return sparseArray == null || sparseArray.size() == 0;
    }

    public static boolean isNotEmpty(Collection collection)
    {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(Map map)
    {
        return (map == null || map.size() == 0);
    }

    public static boolean isNotEmpty(Map map)
    {
        return !isEmpty(map);
    }

    public static boolean isEmpty(Object[] os)
    {
        return os == null || os.length == 0;
    }

    public static int getCollectionCount(Collection collection)
    {
        return isEmpty(collection) ? 0 : collection.size();
    }

    public static int getLength(List<?> list)
    {
        return list == null ? 0 : list.size();
    }

    public static int getLength(SparseArray<?> sparseArray){
        return sparseArray == null ? 0 : sparseArray.size();
    }

    /**
     * Splits source into consecutive chunks of size n, not into n chunks, and n must be above zero
     * because it is a divisor. Example: 7 items with n = 3 give remainder 1 and number 3, so the
     * chunks are [0,3), [3,6) and [6,7). An empty source gives an empty result. Each chunk is a
     * subList view backed by source.
     */
    public static <T> List<List<T>> averageAssign(List<T> source,int n){
        List<List<T>> result=new ArrayList<List<T>>();
        int remainder=source.size()%n;
        int number=source.size()/n;
        // A partial last chunk needs one extra slot. Six items with n = 3 leave remainder 0, so
        // there are exactly 2 chunks.
        if (remainder > 0) {
            number = source.size() / n + 1;
        }

        for(int i=0;i<number;i++){
            List<T> value = null;
            // Every chunk before the last holds n items. The last one runs to source.size(), which
            // may hold fewer.
            if (i < number - 1) {
                value = source.subList(i * n, (i + 1) * n);
            } else {
                value = source.subList(i * n, source.size());
            }
            result.add(value);
        }
        return result;
}
}
