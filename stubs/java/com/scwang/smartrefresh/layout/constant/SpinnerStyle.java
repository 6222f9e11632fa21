package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for SmartRefreshLayout 1.0.x's com.scwang.smartrefresh.layout.constant.SpinnerStyle:
 * only Translate (the header moves down with the content), the one style the code names.
 */
public enum SpinnerStyle {
    Translate
}
