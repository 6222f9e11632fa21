/*
 * Lets an object carry a host key that can be set and read back.
 */
package com.zaltatro.svapm.core.ack.retry;

public interface IRequestHostKey {
    void setHostKey(String key);

    String getHostKey();
}
