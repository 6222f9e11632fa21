/*
 * Five severity levels of logging, each taking a tag and a message, for an outside log sink to
 * implement.
 */
package com.zaltatro.shortvideo.media.log;

/**
 * SVLog 在非调试模式下使用的外部日志实现
 */
public interface ILog {
    void e(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void v(String tag, String msg);
}
