/*
 * Stores a SparseArray of found children in the item view's tag, so the tag must not hold anything
 * else. A lookup that finds nothing is searched again on the next call.
 */
package com.zaltatro.composesinger.widgets.emotion;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项的子 View 缓存：按 id 查找一次后保存在列表项的 tag 里
 */
public class ViewHolderUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
