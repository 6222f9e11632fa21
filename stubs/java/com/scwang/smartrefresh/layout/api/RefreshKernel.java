package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.0.x's com.scwang.smartrefresh.layout.api.RefreshKernel: the
 * handle a header gets in onInitialized. The code calls nothing on it.
 */
public interface RefreshKernel {
}
