package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.a.h_2;

/**
 * 刷新监听器
 * on refresh listener
 */
public interface OnRefreshListener {

    /**
     * 刷新
     */
    void onRefresh(h_2 refreshLayout);
}
