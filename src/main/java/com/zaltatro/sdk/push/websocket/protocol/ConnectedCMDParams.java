/*
 * Holds the values from a connection reply in public mutable fields: status, page, client IP,
 * error text, heartbeat interval bounds and a reset flag. PingPongPolicy reads max, min, suggest
 * and reset, treating the bounds as seconds.
 */
package com.zaltatro.sdk.push.websocket.protocol;

public class ConnectedCMDParams
{
    public static final int _t = 1;
    
    //状态码
    public int status;
    public int page;
    //客户端IP
    public String clientIp;
    //错误提示
    public String error;
    //最大间隔时间
    public int max;
    //最小间隔时间
    public int min;
    //建议心跳时间
    public int suggest;
    //是否重置标志
    public boolean reset;

    /**
     * The parameters run in the reverse order of the fields: reset comes first and status last.
     * Passing arguments in field order mixes up the values without a compile error.
     */
    public ConnectedCMDParams(boolean reset, int suggest, int min, int max, String error, String clientIp, int page, int status) {
        this.reset = reset;
        this.suggest = suggest;
        this.min = min;
        this.max = max;
        this.error = error;
        this.clientIp = clientIp;
        this.page = page;
        this.status = status;
    }

    @Override
    public String toString() {
        return "ConnectedCMDParams{" +
                "status=" + status +
                ", page=" + page +
                ", clientIp='" + clientIp + '\'' +
                ", error='" + error + '\'' +
                ", max=" + max +
                ", min=" + min +
                ", suggest=" + suggest +
                ", reset=" + reset +
                '}';
    }
}
