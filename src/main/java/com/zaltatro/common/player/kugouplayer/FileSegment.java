/*
 * A recorded piece described by its file path and its start and end times in milliseconds.
 */
package com.zaltatro.common.player.kugouplayer;

/**
 * One recorded piece of a take: its file and the part of the song it covers, in milliseconds.
 * The native merge reads these fields.
 */
public class FileSegment {
    public String path;
    public long startMs;
    public long endMs;
}
