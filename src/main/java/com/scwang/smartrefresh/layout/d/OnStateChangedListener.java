package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.a.h_2;

/**
 * 状态改变监听器
 * on state changed listener
 */
public interface OnStateChangedListener {

    void onStateChanged(h_2 refreshLayout, com.scwang.smartrefresh.layout.b.b_2 oldState, com.scwang.smartrefresh.layout.b.b_2 newState);
}
