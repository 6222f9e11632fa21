/*
 * State number 5, set when quick retry gives up, carrying a QuickFailCode and optionally preferred
 * servers to switch to; QuicklyRetryMode sets it from onPerClose, and its onQuicklyRetryFailed
 * takes the same kind of code and server list.
 */
package com.zaltatro.sdk.push.websocket.retry;

import java.util.List;

/**
 * Description 快速重试后状态
 */
public class QuicklyFailedState extends AbsConnectState {

    public final static int STATE = 5;

    private List<String> prefServers;
    private int code;

    /**
     * Built this way, getPrefServers returns null.
     */
    public QuicklyFailedState(int code) {
        this.code = code;
    }

    public QuicklyFailedState(int code, List<String> prefServers){
        this.code = code;
        this.prefServers = prefServers;
    }

    public List<String> getPrefServers(){
        return prefServers;
    }

    public int getCode() {
        return code;
    }

    @Override
    public int getState() {
        return STATE;
    }

}
