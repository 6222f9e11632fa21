package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 刷新监听器
 * on refresh listener
 */
public interface OnRefreshListener {

    /**
     * 刷新
     */
    void onRefresh(RefreshLayout refreshLayout);
}
