/*
 * Contract for a byte source: open, read, optionally seek, close, plus its URL bytes, size and
 * type.
 */
package com.zaltatro.common.player.kugouplayer;

/**
 * A source of media bytes the native player reads from.
 */
public interface IDataSource {

    /**
     * @return 0 when opened, a negative value on error
     */
    int open();

    /**
     * @return the bytes read into buffer
     */
    int read(byte[] buffer, int size);

    void seek(long offset);

    boolean supportSeek();

    int close();

    byte[] urlBytes();

    long size();

    int type();
}
