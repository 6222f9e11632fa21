/*
 * Callback interface that a RefreshLayout invokes with its previous and new RefreshState whenever
 * the refresh state changes.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 状态改变监听器
 * on state changed listener
 */
public interface OnStateChangedListener {

    void onStateChanged(RefreshLayout refreshLayout, com.scwang.smartrefresh.layout.constant.RefreshState oldState, com.scwang.smartrefresh.layout.constant.RefreshState newState);
}
