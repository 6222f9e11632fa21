package com.zaltatro.common.filemanager.downloadengine.entity;

/**
 * Error codes of a failed download; callers add their own cancel codes in subclasses.
 */
public class FileManagerErrorCode {
    /** The task has no URL to fetch. */
    public static final int NO_URL = 1;
    /** The server answered with a status other than 200; the status is the error number. */
    public static final int HTTP_ERROR = 2;
    /** Reading from the network or writing the file failed. */
    public static final int IO_ERROR = 3;
}
