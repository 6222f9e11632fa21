package com.zaltatro.common.network.retry;

/**
 * What the retries of one request went through, for the net-quality report.
 */
public class RetryRecord {
}
