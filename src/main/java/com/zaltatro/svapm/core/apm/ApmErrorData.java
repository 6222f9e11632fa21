/*
 * Constant catalogue for APM error reporting. Two-character type strings E1 to E6 say which kind
 * of failure occurred, and integer codes identify the failure within an area: stream pulling in
 * the 4000s, stream pushing in the 3000s, socket links from 10000, offline video in the 5000s and
 * purchases in the 2000s. Two-digit step strings mark the stage of a purchase flow.
 */
package com.zaltatro.svapm.core.apm;

public interface ApmErrorData extends IErrorField{

    String TYPE_NETWORK_ERROR = "E1"; // 网络错误 -> 例如服务器返回的错误码，response结果为空
    String TYPE_SERVER_ERROR = "E2"; // 服务端错误 -> 服务器返回的错误码，非网络请求错误
    String TYPE_HTTP_ERROR = "E3"; // 请求错误 -> httpclinet、urlconnection的错误请求

    String TYPE_CLIENT_ERROR = "E4"; //客户端主动反馈

    String TYPE_BUSINISS_ERROR = "E5"; // 业务错误，也可以作为用户操作失败 -> 本地逻辑错误，导致的请求错误（服务端也直接返回了失败的错误码标识）
    String TYPE_OPT_ERROR = "E6"; // 用户操作失败

    /**
     * type 4001
     */
    int PULL_CONNECT_FAILED = 4001;
    // 没有流
    int PULL_NOSTREAM = 4003;
    // 读取帧失败
    int PULL_READ_FRAME_FAIL = 4004;
    // 流信息出错
    int PULL_STREAM_INFO_ERROR = 4007;
    /**
     * type 3001
     */
    int PUSH_STREAM_MULTI_PUSH = 3001;

    int PUSH_STREAM_OVER_TIME_BEGIN = 3002;

    int PUSH_STREAM_OVER_TIME_END =3003;

    /**
     * type 10000
     */
    int SOCKET_OVERTIME = 10000;

    /**
     * 聊天室自建 socket用户主动取消
     */
    int SOCKET_USER_CANCEL = 10001;

    int SOCKET_NO_NET = 10002;

    int SOCKET_UNKNOWN_HOST = 10003;

    // 连接错误
    int SOCKET_CONNECT_ERROR = 10004;
    // 未找到主机
    int SOCKET_NO_ROUTE_HOST = 10005;
    // 绑定出错
    int SOCKET_BIND_FAIL = 10006;
    // 参数错误
    int SOCKET_ARGUMENTS_ERROR = 10007;

    // 聊天室体验用户连接超时
    int SOCKET_OVERTIME_EXPERIENCE = 10008;

    int SOCKET_OVERTIME_901 = 10009;

    int SOCKET_CHAT_OVERTIME = 10010;

    /**
     * UNKNOW and every area's *_UNKNOW constant, including CONSUME_UNKNOW below, share the value
     * 1, so a code of 1 only makes sense together with the area or error type it was reported
     * with.
     */
    int UNKNOW = 1;

    int PULL_UNKNOW = 1;

    int PUSH_STREAM_UNKNOW = 1;

    int SOCKET_UNKNOW = 1;

    int OFFLINE_VIDEO_UNKNOW = 1;

    int KUGOU_ONE_KEY_LOGIN_THIRD_TOKEN_ERROR = 6001; //第三方登录token验证失败
    // 下载相关错误码

    int OFFLINE_VIDEO_LOCAL_FAIL = 5000;

    int OFFLINE_VIDEO_NET_FAIL = 5001;

    int OFFLINE_VIDEO_CACHE_FULL = 5003;

    /**
     * 本地不支持该视频种类
     */
    int OFFLINE_VIDEO_NOT_SUPPORT_VIDEO = 5004;
    /**
     * create video proxy fail.
     */
    int OFFLINE_VIDEO_PROXY_ERROR = 5005;

    int OFFLINE_VIDEO_ERROR_FORMAT = 5006;


     /**
      * Belongs with the pull codes above; 4005 and 4006 fill the gap between 4004 and 4007.
      */
     int PULL_CREATE_PLAYER_FAIL = 4005;

    /**
     * 播放器获取音频流失败
     */
     int PULL_GETAUDIO_ERROR = 4006;

     /**
      * 购买未知错误
      */
     int CONSUME_UNKNOW = 1;

     // 请求下单失败
     int CONSUME_REQUEST_ORDER_FAIL = 2009;
     /**
      * 用户取消交易
      */
     int CONSUME_USER_CANCEL = 2000;
     /**
      * 支付结果失败
      */
     int CONSUME_PAY_RESULT_FAIL = 2010;

    /**
     * 流程步骤
     */
     String STEP_1 = "01"; // step1 ： 请求服务器开始购买

     String STEP_2 = "02"; // step2 ：google在线结果

     String STEP_3 = "03"; // step3 ：反馈服务器购买结果

     String STEP_4 = "04"; // step4 ：已消耗

     String STEP_5 = "05"; // step5 ：失败了
}
