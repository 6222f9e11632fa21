/*
 * A singleton holding one gateway built from the ack server's latest gateway config. Each update
 * fully replaces the stored value, so a config without a usable address clears any earlier
 * gateway; volatile lets other threads see the change. reset clears the value but keeps the
 * callback.
 */
package com.zaltatro.svapm.core.ack;

import com.zaltatro.svapm.core.ack.entity.AckRequestConfig;
import com.zaltatro.svapm.core.ack.entity.AckServiceConfigEntity;
import com.zaltatro.svapm.core.ack.entity.NetgateEntity;

/**
 * Keeps the first gateway of the gateway service (108) as the ack server last handed it out.
 */
public class NetgateManager {
    private static final NetgateManager sInstance = new NetgateManager();

    private volatile NetgateEntity mNetgate;

    public static NetgateManager getInstance() {
        return sInstance;
    }

    public void registerUpdateListener() {
        AckManager.getInstance().registerAckServiceUpdateCallback(AckRequestConfig.SERVICE_ID_GATEWAY,
                new AckManager.AckServiceUpdateCallback() {
                    @Override
                    public void onUpdate(AckServiceConfigEntity entity) {
                        NetgateEntity netgate = null;
                        // Only the first address of the first list item is used: if that address
                        // has host h and port 80, the result is NetgateEntity(h, 80), and further
                        // items and addresses are ignored.
                        if (entity != null && entity.list != null && !entity.list.isEmpty()
                                && entity.list.get(0).address != null && !entity.list.get(0).address.isEmpty()) {
                            AckServiceConfigEntity.AckAddressItem address = entity.list.get(0).address.get(0);
                            netgate = new NetgateEntity(address.host, address.httpPort);
                        }
                        mNetgate = netgate;
                    }
                });
    }

    public NetgateEntity getNetgate() {
        return mNetgate;
    }

    public void reset() {
        mNetgate = null;
    }
}
