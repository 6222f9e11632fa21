package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for SmartRefreshLayout 1.0.x's com.scwang.smartrefresh.layout.constant.RefreshState:
 * the states a pull-down refresh goes through, as this stand-in's SmartRefreshLayout uses them.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish
}
