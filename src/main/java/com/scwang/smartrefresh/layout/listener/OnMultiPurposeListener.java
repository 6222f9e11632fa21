package com.scwang.smartrefresh.layout.listener;

public interface OnMultiPurposeListener extends OnRefreshLoadMoreListener, OnStateChangedListener {

    void a(com.scwang.smartrefresh.layout.api.RefreshFooter component);
    void a(com.scwang.smartrefresh.layout.api.RefreshFooter component, float percent, int offset, int height, int extendHeight);
    void a(com.scwang.smartrefresh.layout.api.RefreshFooter component, int height, int extendHeight);

    void a(com.scwang.smartrefresh.layout.api.RefreshHeader component);
    void a(com.scwang.smartrefresh.layout.api.RefreshHeader component, float percent, int offset, int height, int extendHeight);
    void a(com.scwang.smartrefresh.layout.api.RefreshHeader component, int height, int extendHeight);

    void b(com.scwang.smartrefresh.layout.api.RefreshFooter component, float percent, int offset, int height, int extendHeight);
    void b(com.scwang.smartrefresh.layout.api.RefreshHeader component, float percent, int offset, int height, int extendHeight);
}
