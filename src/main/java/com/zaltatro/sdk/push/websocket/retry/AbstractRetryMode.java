/*
 * Base for retry modes: keeps the push client, the base URL with any query removed, the user
 * states and the persist flag, and builds encoded query strings for subclasses. Subclasses supply
 * getUrlQuery, and isOpen reports persistMode with a zero increaseTime.
 */
package com.zaltatro.sdk.push.websocket.retry;

import com.zaltatro.sdk.push.websocket.PushImpl;
import com.zaltatro.sdk.push.websocket.retry.event.TimeIncreaseProperty;
import com.zaltatro.sdk.push.websocket.retry.event.UserState;
import com.zaltatro.sdk.push.websocket.utils.UrlEncoderUtil;

import java.util.Hashtable;

abstract public class AbstractRetryMode implements
        RetryMode, IScreenOnOffListener, TimeIncreaseProperty, IUserChangeListener {

    protected PushImpl mPushImpl;
    protected String mCurUrl;
    protected String mOriUrl;//长连接链接不包括参数部分
    protected UserState mCurUser;
    protected UserState userToConnect;
    protected boolean persistMode;
    protected long DELAY_PERSIST_MODE = 30 * 60 * 1000;
    
    protected final static int TYPE_BASE  = 0;
    
    public AbstractRetryMode(String _url, PushImpl _push){
        // Cuts at the first question mark, so "host/ws?a=1&b=2" becomes "host/ws"; a URL without
        // one is kept whole.
        if(_url.indexOf("?") != -1){//去掉可能存在的参数
            mOriUrl  = _url.substring(0, _url.indexOf("?"));
        }else{
            mOriUrl = _url;
        }
        mPushImpl = _push;
    }
    
    /**
     * Builds "?k1=v1&k2=v2" with values stringified and URL-encoded and keys left raw; the
     * trailing ampersand is deleted, and for an empty map that deletion removes the lone "?" so
     * the result is empty.
     */
    protected String getQueryFromMap(Hashtable<String, Object> params){
        StringBuilder temp_qsb = new StringBuilder();
        if (params == null || params.size() < 0) {
            return "";
        }else{
            temp_qsb.append("?");
        }
        for (String key : params.keySet()) {
            temp_qsb.append(key);
            temp_qsb.append("=");
            temp_qsb.append(UrlEncoderUtil.encode(String.valueOf(params.get(key))));
            temp_qsb.append("&");
        }
        temp_qsb.deleteCharAt(temp_qsb.length() - 1);
        return temp_qsb.toString();
    }
    
    protected abstract String getUrlQuery() ;
    
    public boolean getPersisMode() {
        return persistMode;
    }

    @Override
    public boolean isOpen() {
        return persistMode;
    }

    @Override
    public long increaseTime() {
        return 0;
    }

}
