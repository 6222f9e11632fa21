package com.zaltatro.common.network;

/**
 * The HTTP client a request went through, handed to the net-quality report.
 */
public class KGHttpClient {
}
