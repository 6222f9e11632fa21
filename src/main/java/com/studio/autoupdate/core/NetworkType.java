/*
 * Four network kinds, returned by DownloadNotifier.getNetworkType.
 */
package com.studio.autoupdate.core;

public enum NetworkType {
    UNKNOWN, WIFI, G3, G2
}
