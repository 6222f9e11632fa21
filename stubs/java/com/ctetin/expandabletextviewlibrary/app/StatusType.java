package com.ctetin.expandabletextviewlibrary.app;

/**
 * Stand-in for ExpandableTextView's com.ctetin.expandabletextviewlibrary.app.StatusType: whether a
 * text is shown in full or cut short.
 */
public enum StatusType {
    STATUS_EXPAND,
    STATUS_CONTRACT
}
