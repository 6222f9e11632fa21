package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.0.x's com.scwang.smartrefresh.layout.api.RefreshFooter. Only
 * named by the project's OnMultiPurposeListener; this stand-in lays out no footer.
 */
public interface RefreshFooter {
}
