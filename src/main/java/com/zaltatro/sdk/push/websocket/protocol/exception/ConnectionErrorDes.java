/*
 * Translates close codes into readable Chinese reason text: a static map is filled once at class
 * load with the WebSocket library's CloseFrame codes plus two local network codes, and
 * getDefaultReason looks a code up in it. The class also holds the shared int and string constants
 * that the retry logic compares against close codes, reasons and error kinds.
 */
package com.zaltatro.sdk.push.websocket.protocol.exception;

import org.java_websocket.framing.CloseFrame;

import java.util.HashMap;
import java.util.Map;

public class ConnectionErrorDes {
    
    private static final String TAG = "ConnectionErrorDes";
    
    /**
     * QuicklyRetryMode compares both the close reason and an IllegalArgumentException message
     * against this text to detect a token failure that ends retrying.
     */
    public static final String REASON_ERROR_TOKEN = "token error";
    
    public static final int CODE_NETWORK_UNKOWN = 40001; //无网络
    public static final int CODE_NETWORK_INVALID = 40002; //无效网络
    /**
     * CODE_CONN_FREQ has no reason text in the map; QuicklyRetryMode ends quick retry on it while
     * connecting.
     */
    public static final int CODE_CONN_FREQ = 40003; //频繁连接
    
    public static final int EID_ERROR_CONNECTING = 0;
    public static final int EID_ERROR_DNS = 1;
    public static final int EID_ERROR_DROPPED = 2;
    public static final int EID_ERROR_INVALID_DATA = 3;
    public static final int EID_ERROR_OTHER = 4;
    public static final int EID_ERROR_PROTOCOL = 5;
    public static final int EID_ERROR_NO_HEARTBEAT = 6;
    public static final int EID_ERROR_FREQUENCE_CONNECT = 8;
    public static final int EID_ERROR_FREQUENCE_DROP = 9;
    public static final String LOG_LOCAL_TAG = "websocket_kugou";
    
    //1000-1999 协议
    private static Map<Integer, String> mapCodeReason = new HashMap<Integer, String>();
    
    static {
        mapCodeReason.put(CloseFrame.NEVER_CONNECTED, "从未建立起连接");
        mapCodeReason.put(CloseFrame.NORMAL, "正常关闭");
        mapCodeReason.put(CloseFrame.GOING_AWAY, "终端离开");
        mapCodeReason.put(CloseFrame.PROTOCOL_ERROR, "协议错误");
        mapCodeReason.put(CloseFrame.REFUSE, "终端无法接收的类型数据");
        mapCodeReason.put(CloseFrame.NOCODE, "正常关闭");
        mapCodeReason.put(CloseFrame.ABNORMAL_CLOSE, "异常关闭");
        mapCodeReason.put(CloseFrame.NO_UTF8, "接收到的数据是不符合消息类型");
        mapCodeReason.put(CloseFrame.TOOBIG, "接收到的消息太大");
        mapCodeReason.put(CODE_NETWORK_UNKOWN, "无网络");
        mapCodeReason.put(CODE_NETWORK_INVALID, "无效网络");
    }
    
    /**
     * Returns null for any code without an entry, such as CODE_CONN_FREQ or an EID value; NORMAL
     * and NOCODE map to the same normal-close text.
     */
    public static String getDefaultReason(int errCode){
        return mapCodeReason.get(errCode);
    }
    
}
