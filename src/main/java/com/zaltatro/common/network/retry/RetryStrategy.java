package com.zaltatro.common.network.retry;

/**
 * How a failed request is retried.
 */
public class RetryStrategy {
}
