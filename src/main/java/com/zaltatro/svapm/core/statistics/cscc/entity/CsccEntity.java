/*
 * Holds one report's fields, set once in the constructor, for CsccManager to post.
 */
package com.zaltatro.svapm.core.statistics.cscc.entity;

import java.util.HashMap;

/**
 * One statistics report: its type (10 APM, 13 performance, 14 network quality), the url to post
 * to (null for the statistics server), the params, and how often a failed post is tried again.
 */
public class CsccEntity {
    public final int type;
    public final String url;
    /**
     * May be null, which posts an empty form; each value is sent as its string form.
     */
    public final HashMap<String, Object> params;
    public final boolean isPost;
    /**
     * Extra tries after the first: 0 means one post, and 3 means up to four.
     */
    public final int retryCount;

    public CsccEntity(int type, String url, HashMap<String, Object> params, boolean isPost, int retryCount) {
        this.type = type;
        this.url = url;
        this.params = params;
        this.isPost = isPost;
        this.retryCount = retryCount;
    }

    @Override
    public String toString() {
        return "CsccEntity{type=" + type + ", url=" + url + ", params=" + params + "}";
    }
}
