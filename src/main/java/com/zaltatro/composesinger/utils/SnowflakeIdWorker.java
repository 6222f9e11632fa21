/*
 * Builds unique 64-bit ids from a time offset, two small ids and a per-millisecond counter. nextId
 * is synchronized, so one shared instance never gives two threads the same counter value.
 */
package com.zaltatro.composesinger.utils;

/**
 * Twitter's snowflake ids: 41 bits of milliseconds since 2020-01-01, 5 bits of data center, 5 bits
 * of worker and a 12-bit sequence within the millisecond. Draft ids come from here.
 */
public final class SnowflakeIdWorker {

    private static final long EPOCH = 1577836800000L;
    private static final long WORKER_ID_BITS = 5L;
    private static final long DATA_CENTER_ID_BITS = 5L;
    private static final long SEQUENCE_BITS = 12L;
    /**
     * ~(-1L << 5) is 31, the largest value 5 bits hold; the same trick gives 4095 for the 12-bit
     * sequence mask.
     */
    private static final long MAX_ID = ~(-1L << WORKER_ID_BITS);
    private static final long SEQUENCE_MASK = ~(-1L << SEQUENCE_BITS);

    private final long workerId;
    private final long dataCenterId;
    private long sequence = 0L;
    private long lastTimestamp = -1L;

    public SnowflakeIdWorker(long workerId, long dataCenterId) {
        if (workerId > MAX_ID || workerId < 0 || dataCenterId > MAX_ID || dataCenterId < 0) {
            throw new IllegalArgumentException("worker and data center id must be within 0.." + MAX_ID);
        }
        this.workerId = workerId;
        this.dataCenterId = dataCenterId;
    }

    public synchronized long nextId() {
        long timestamp = System.currentTimeMillis();
        if (timestamp < lastTimestamp) {
            throw new IllegalStateException("Clock moved backwards");
        }
        if (timestamp == lastTimestamp) {
            // The mask wraps 4095 + 1 to 0, meaning 4096 ids went out in this millisecond, so the
            // loop spins until the clock moves on.
            sequence = (sequence + 1) & SEQUENCE_MASK;
            if (sequence == 0) {
                while ((timestamp = System.currentTimeMillis()) <= lastTimestamp) {
                    // waits for the next millisecond
                }
            }
        } else {
            sequence = 0L;
        }
        lastTimestamp = timestamp;
        // Time offset shifted by 22, data center by 17, worker by 12, sequence in the low bits;
        // worker 3, data center 1 and sequence 2 give offset<<22 | 131072 | 12288 | 2.
        return ((timestamp - EPOCH) << (SEQUENCE_BITS + WORKER_ID_BITS + DATA_CENTER_ID_BITS))
                | (dataCenterId << (SEQUENCE_BITS + WORKER_ID_BITS))
                | (workerId << SEQUENCE_BITS)
                | sequence;
    }
}
