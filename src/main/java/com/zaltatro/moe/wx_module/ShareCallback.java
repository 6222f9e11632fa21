package com.zaltatro.moe.wx_module;

/**
 * Receives share results from BaseWXEntryActivity: success with the code, or failure or cancel
 * with a code and a message.
 */
public interface ShareCallback {
    void onShareSuccess(int errCode);
    void onShareFailed(int errCode ,String msg);

    void onShareCancel(int errCode ,String msg);
}
