/*
 * Small collection helpers with their own functional interfaces. reject filters a list with a
 * Predicate, groupBy buckets a collection by a KeySelector result, and join concatenates strings
 * with a separator. Each builds new containers and leaves its input unmodified.
 */
package com.valnorex.basiclib.helper;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ListUtils {
    public interface KeySelector<T, D> {
        T select(D data);
    }
    public interface Predicate<T> {
        boolean test(T t);
    }

    /**
     * Keeps the items for which the predicate is false, in their original order. A null list gives
     * null rather than an empty list.
     */
    public static <T> List<T> reject(List<T> list, @NonNull Predicate<T> predicate) {
        if (list == null) {return null;}
        List<T> rejected = new ArrayList<>();
        for (T t : list) {
            if (!predicate.test(t)) {
                rejected.add(t);
            }
        }
        return rejected;
    }

    public static <T extends Comparable<T>, D> Map<T, List<D>> groupBy(Collection<D> input, KeySelector<T,D> selector) {
        // Null or empty input, or a null selector, prints a message and returns null, so callers
        // get null rather than an empty map.
        if (null == input || input.isEmpty()) {
            System.out.println("分組集合不能為空!");
            return null;
        }
        if (null == selector) {
            System.out.println("分組依據接口不能為Null!");
            return null;
        }
        Iterator<D> iterator = input.iterator();
        // A HashMap does not keep group order, though each group lists its items in iteration
        // order; a null key forms its own group.
        Map<T, List<D>> map = new HashMap<T, List<D>>();
        while (iterator.hasNext()) {
            D next = iterator.next();
            T key = selector.select(next);
            if (map.containsKey(key)) {
                List<D> dList = map.get(key);
                dList.add(next);
            } else {
                List<D> list = new ArrayList<D>();
                list.add(next);
                map.put(key, list);
            }
        }
        return map;
    }

    /**
     * The delimiter goes only between items: a, b, c with a comma gives a,b,c. An empty list gives
     * an empty string, and a null element prints as null.
     */
    public static String join(List<String> ids, String delimiter) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            stringBuilder.append(ids.get(i));
            if (i < ids.size() - 1) {
                stringBuilder.append(delimiter);
            }
        }

        return stringBuilder.toString();
    }

}
