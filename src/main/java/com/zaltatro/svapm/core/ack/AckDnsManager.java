/*
 * A process-wide singleton that stores whatever config the ack service last pushed for this
 * service id. registerUpdateListener must run before anything is stored, and each update replaces
 * the field, null included. The field is volatile so other threads read the latest value; reset
 * only clears it and leaves the callback registered.
 */
package com.zaltatro.svapm.core.ack;

import com.zaltatro.svapm.core.ack.entity.AckRequestConfig;
import com.zaltatro.svapm.core.ack.entity.AckServiceConfigEntity;

/**
 * Keeps the servers of the ack DNS service (10001) as the ack server last handed them out.
 */
public class AckDnsManager {
    private static final AckDnsManager sInstance = new AckDnsManager();

    private volatile AckServiceConfigEntity mConfig;

    public static AckDnsManager getInstance() {
        return sInstance;
    }

    public void registerUpdateListener() {
        AckManager.getInstance().registerAckServiceUpdateCallback(AckRequestConfig.SERVICE_ID_ACK_DNS,
                new AckManager.AckServiceUpdateCallback() {
                    @Override
                    public void onUpdate(AckServiceConfigEntity serviceConfigEntity) {
                        mConfig = serviceConfigEntity;
                    }
                });
    }

    public AckServiceConfigEntity getConfig() {
        return mConfig;
    }

    public void reset() {
        mConfig = null;
    }
}
