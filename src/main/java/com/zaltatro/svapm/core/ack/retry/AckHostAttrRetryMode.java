/*
 * Adds host bookkeeping and network-quality reporting to retry modes. onRequestResult passes each
 * host/ip outcome on to AckHostManager. onNetQuality turns a request outcome into a numeric code:
 * a null exception means success, otherwise the code depends on the exception class. It then
 * resolves the domain's address when not on the main thread and pushes a statistics record built
 * from the retry parameters to ApmMgrDelegate. The host key is stored and returned, with no other
 * use in this class.
 */
package com.zaltatro.svapm.core.ack.retry;

import android.os.Looper;
import android.text.TextUtils;

import com.zaltatro.svapm.common.base.SVApmAppController;
import com.zaltatro.svapm.common.utils.FxLog;
import com.zaltatro.svapm.core.ack.AckHostManager;
import com.zaltatro.svapm.core.ack.entity.RetryExtraParam;
import com.zaltatro.svapm.core.apm.ApmMgrDelegate;
import com.zaltatro.svapm.core.apm.NetQualityData;
import com.zaltatro.svapm.core.apm.NetQualityEntity;
import com.zaltatro.svapm.core.apm.NetQualityEnum;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.util.InetAddressUtils;

public abstract class AckHostAttrRetryMode extends AbstractHttpRetryMode implements IRequestHostKey {
    private final static String TAG = "AckHostAttrRetryMode";
    private String hostKey;

    protected AckHostAttrRetryMode(RetryExtraParam retryExtraParam, IHttpRetryMode lastHttpRetryMode) {
        super(retryExtraParam, lastHttpRetryMode);
    }

    @Override
    public int onRequestResult(String host, String ip, boolean isSuccess) {

        // The availability result is only logged, and the method returns 0 whatever it is.
        boolean ret = AckHostManager.getInstance().setHostAvailable(host, ip, isSuccess);
        FxLog.d(TAG, "onRequestResult setAckHostAvailable=" + ret);
        return 0;
    }

    @Override
    public void setHostKey(String key) {
        hostKey = key;
    }

    @Override
    public String getHostKey() {
        return hostKey;
    }

    @Override
    public void onNetQuality(Exception e) {
        // Both values start empty, so a record is still built when URL parsing or address lookup
        // fails.
        String remoteIp = "";
        String domain = "";
        boolean isSuc = false;
        // With no retry parameters nothing is reported at all.
        RetryExtraParam RetryExtraParam = getRetryExtraParam();
        if (RetryExtraParam != null) {
            String url = RetryExtraParam.mUrl;
            boolean isHttps = false;
            // On a malformed URL the exception is printed, domain stays empty and isHttps stays
            // false, and reporting carries on.
            try {
                URI uri = new URI(url);
                domain = uri.getHost();

                String scheme = uri.getScheme();
                isHttps = "https".equals(scheme);
            } catch (URISyntaxException e1) {
                e1.printStackTrace();
            }
            int domainCode = 0;
            if (e != null) {
                isSuc = false;
                // The branch order matters: ConnectException is a SocketException and all the
                // other checked types are IOExceptions, so the broad branches come last. For
                // example, a ConnectException yields 3, not 4. An exception that matches none of
                // the types keeps code 0 and is still reported as a failure.
                if (e instanceof UnknownHostException) {
                    domainCode = 1;
                } else if (e instanceof SocketTimeoutException) {
                    domainCode = 5;
                } else if (e instanceof org.apache.http.conn.ConnectTimeoutException) {
                    domainCode = 2;
                    if (isHttps) {
                        String msg = e.getMessage();
                        try {
                            String[] strings = (!TextUtils.isEmpty(msg)) ? (msg.split(" ")) : null;
                            for (int j = 0; strings != null && j < strings.length; j++) {
                                if (InetAddressUtils.isIPv4Address(strings[j])) {
                                    String messageIp = strings[j];
                                }
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                } else if (e instanceof ConnectException) {
                    domainCode = 3;
                } else if (e instanceof SocketException) {
                    domainCode = 4;
                } else if (e instanceof IOException) {
                    domainCode = 7;
                }
            } else {
                // A null exception counts as success, with code 0.
                isSuc = true;
            }
            NetQualityEnum nqe = NetQualityEnum.STATISTICS;

            // DNS lookup is a network call, so it is skipped on the main thread
            if (Looper.myLooper() != Looper.getMainLooper()) {
                try {
                    // On the main thread this block is skipped and remoteIp stays empty. For an
                    // unknown host no lookup is tried and a marker string is used instead. A
                    // failed lookup leaves remoteIp empty.
                    if (domainCode == 1) {
                        remoteIp = "UnknownHost";
                    } else {
                        remoteIp = InetAddress.getByName(domain).getHostAddress();
                    }
                } catch (java.net.UnknownHostException e2) {
                    e2.printStackTrace();
                    FxLog.i(TAG, "网络质量上报服务端域名UnknownHost");
                } catch (SecurityException e2) {
                    e2.printStackTrace();
                }
            }
            // The duration is passed unchanged, while mActTime goes through integer division by
            // 1000, so 12345 becomes 12.
            NetQualityData netQualityData = NetQualityData.makNetQualityData(
                    domain,// domain
                    isSuc ? 1 : 0,//suc
                    RetryExtraParam.duration,
                    0,// wait_time
                    remoteIp,// ip
                    RetryExtraParam.mActTime / 1000L,
                    domainCode,//code
                    "",//http_header
                    "",//call_chain
                    1005,
                    SVApmAppController.getVersionCode());

            // Only a non-null record from the factory is wrapped as a STATISTICS entity and
            // pushed.
            if (netQualityData != null) {
                NetQualityEntity entity = new NetQualityEntity(nqe, netQualityData);
                ApmMgrDelegate.getInstance().onPushNetworkQualityStatistics(entity);
            }
        }
    }

}
