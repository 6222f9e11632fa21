/*
 * Checks only scheme, host and optional port: after the host must come "/", "?", "#" or the end of
 * the text.
 */
package com.zaltatro.composesinger.network.authenticate;

import java.util.regex.Pattern;

/**
 * 验证页允许打开的域名：自家 H5 域名，以及设置指向的本机服务
 */
public class UrlFilter {
    public static final Pattern urlPattern =
            Pattern.compile("^https?://(([\\w-]+\\.)*example|127\\.0\\.0\\.1|localhost)(:\\d+)?([/?#]|$)");
}
