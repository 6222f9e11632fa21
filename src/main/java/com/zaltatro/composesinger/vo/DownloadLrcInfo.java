/*
 * Carries a lyrics download response as six strings: content, info, charset, format, error code
 * and status. It does nothing but store and return them.
 */
package com.zaltatro.composesinger.vo;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadLrcInfo {

    private final String charset;
    private final String content;
    private final String error_code;
    private final String fmt;
    private final String info;
    private final String status;

    /**
     * Each argument goes through Intrinsics.checkNotNullParameter before any field is set, so a
     * null in any position throws and no object is returned. Empty strings pass the check.
     */
    public DownloadLrcInfo(String content, String info, String charset, String fmt, String error_code, String status) {
        Intrinsics.checkNotNullParameter( content, "content" );
        Intrinsics.checkNotNullParameter( info, "info" );
        Intrinsics.checkNotNullParameter( charset, "charset" );
        Intrinsics.checkNotNullParameter( fmt, "fmt" );
        Intrinsics.checkNotNullParameter( error_code, "error_code" );
        Intrinsics.checkNotNullParameter( status, "status" );
        this.content = content;
        this.info = info;
        this.charset = charset;
        this.fmt = fmt;
        this.error_code = error_code;
        this.status = status;
    }

    public final String getCharset() {
        return this.charset;
    }

    public final String getContent() {
        return this.content;
    }

    public final String getError_code() {
        return this.error_code;
    }

    public final String getFmt() {
        return this.fmt;
    }

    public final String getInfo() {
        return this.info;
    }

    public final String getStatus() {
        return this.status;
    }
}
