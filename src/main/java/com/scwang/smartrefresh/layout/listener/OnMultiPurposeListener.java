/*
 * Extends OnRefreshLoadMoreListener and OnStateChangedListener and adds callbacks in matching
 * footer and header forms. The one-letter methods are overloads told apart only by their
 * RefreshFooter or RefreshHeader parameter, all taking percent, offset, height and extendHeight.
 * None has a default body, so an implementer must write every method.
 */
package com.scwang.smartrefresh.layout.listener;

public interface OnMultiPurposeListener extends OnRefreshLoadMoreListener, OnStateChangedListener {

    void onFooterFinish(com.scwang.smartrefresh.layout.api.RefreshFooter component);
    void a(com.scwang.smartrefresh.layout.api.RefreshFooter component, float percent, int offset, int height, int extendHeight);
    void onFooterStartAnimator(com.scwang.smartrefresh.layout.api.RefreshFooter component, int height, int extendHeight);

    void onHeaderFinish(com.scwang.smartrefresh.layout.api.RefreshHeader component);
    void a(com.scwang.smartrefresh.layout.api.RefreshHeader component, float percent, int offset, int height, int extendHeight);
    void onHeaderStartAnimator(com.scwang.smartrefresh.layout.api.RefreshHeader component, int height, int extendHeight);

    void b(com.scwang.smartrefresh.layout.api.RefreshFooter component, float percent, int offset, int height, int extendHeight);
    void b(com.scwang.smartrefresh.layout.api.RefreshHeader component, float percent, int offset, int height, int extendHeight);
}
