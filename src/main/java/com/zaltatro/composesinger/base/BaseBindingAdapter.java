/*
 * Base for quick-adapter lists whose holders carry a data binding of type V. Every constructor
 * ends in the three-argument one. That constructor passes the layout and the initial data to the
 * parent, and installs a diff callback only when one is given.
 */
package com.zaltatro.composesinger.base;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * List adapter whose rows are data-binding layouts; with a diff callback, new data is diffed in.
 * Load-more is available to every list.
 */
public abstract class BaseBindingAdapter<T, V extends ViewDataBinding>
        extends BaseQuickAdapter<T, BaseDataBindingHolder<V>> implements LoadMoreModule {

    public BaseBindingAdapter(int layoutResId) {
        this(layoutResId, null, null);
    }

    public BaseBindingAdapter(int layoutResId, DiffUtil.ItemCallback<T> diffCallback, List<T> data) {
        super(layoutResId, data);
        if (diffCallback != null) {
            setDiffCallback(diffCallback);
        }
    }

    // 默认参数构造：mask 的第 2 位表示 diffCallback、第 3 位表示 data 使用默认值 null
    public BaseBindingAdapter(int layoutResId, DiffUtil.ItemCallback<T> diffCallback, List<T> data,
                              int mask, DefaultConstructorMarker marker) {
        // The marker argument is ignored and only makes this signature distinct. For example, mask
        // 2 keeps data but drops the callback, and mask 6 drops both.
        this(layoutResId, (mask & 2) != 0 ? null : diffCallback, (mask & 4) != 0 ? null : data);
    }
}
