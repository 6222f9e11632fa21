package com.ctetin.expandabletextviewlibrary.model;

import com.ctetin.expandabletextviewlibrary.app.StatusType;

/**
 * Stand-in for ExpandableTextView's com.ctetin.expandabletextviewlibrary.model.ExpandableStatusFix:
 * an item that keeps its text's expand state, so a recycled view shows it as the user left it.
 */
public interface ExpandableStatusFix {

    void setStatus(StatusType status);

    StatusType getStatus();
}
