/*
 * Inflates the contentLayout resource into the host group during setup.
 */
package com.zaltatro.uilib.widget.layout.handler;

import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zaltatro.uilib.R;
import com.zaltatro.uilib.widget.layout.handler.base.BaseLayoutHandler;

public class InflateLayoutHandler extends BaseLayoutHandler {

    public static boolean hasLayoutAttribute(TypedArray attrs) {
        return attrs.hasValue(R.styleable.KGUILayout_contentLayout);
    }

    @Override
    public void setup(ViewGroup group, TypedArray attrs) {
        int layoutRes = attrs.getResourceId(R.styleable.KGUILayout_contentLayout, 0);
        // Passing true attaches the inflated views to the group itself. The id is 0 when the
        // attribute is absent, so hasLayoutAttribute should hold first.
        LayoutInflater.from(group.getContext()).inflate(layoutRes, group, true);
    }
}
