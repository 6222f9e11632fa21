/*
 * Page cursor for paged loading. The page moves forward and back but never drops below initPage,
 * the value the cursor was built with, and reset returns to it.
 */
package com.zaltatro.composesinger.vo;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PageInfo {
    private int page;
    private int pageLen;
    private final int initPage;

    public PageInfo(int page, int pageLen) {
        this.page = page;
        this.pageLen = pageLen;
        this.initPage = page;
    }

    public PageInfo(int page) {
        this(page, 20);
    }

    // Default-argument constructor: bit 1 of mask uses page 1, bit 2 uses page length 20
    public PageInfo(int page, int pageLen, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 1 : page, (mask & 2) != 0 ? 20 : pageLen);
    }

    public final int getPage() {
        return page;
    }

    public final int getPageLen() {
        return pageLen;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final void setPageLen(int pageLen) {
        this.pageLen = pageLen;
    }

    public final int getInitPage() {
        return initPage;
    }


    public final void nextPage() {
        page++;
    }

    /**
     * Example: built with page 1, two nextPage calls give 3 and forePage then gives 2; at page 1,
     * forePage does nothing.
     */
    public final void forePage() {
        if (page > initPage) {
            page--;
        }
    }

    public final void reset() {
        page = initPage;
    }

    public final boolean isFirstPage() {
        return page == initPage;
    }

    /**
     * Mask 3 sets both default bits, so this builds page 1 with a length of 20, which makes
     * initPage 1.
     */
    public PageInfo() {
        this(0, 0, 3, null);
    }
}
