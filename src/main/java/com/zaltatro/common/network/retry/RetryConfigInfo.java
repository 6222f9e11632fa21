package com.zaltatro.common.network.retry;

/**
 * Retry settings of a request key.
 */
public class RetryConfigInfo {
}
