/*
 * Names the reporting calls (exceptions, APM start and end, and BI events) by the string each one
 * uses over the channel.
 */
package com.zaltatro.composesinger.flutter.channel;

public enum ChannelReportMethod {
    POST_EXCEPTION("postException"),
    APM_START("apmStart"),
    APM_END("apmEnd"),
    BI_REPORT("biReport");
    
    private final String method;

    ChannelReportMethod(String method) {
        this.method = method;
    }

    public final String getMethod() {
        return this.method;
    }
}
