package com.zaltatro.common.network.statistics;

/**
 * Receives the statistics of request retries.
 */
public class RetryStatisticsLog {
}
