/*
 * Names one metric by type, request kind and sampling percent, and holds no run state itself:
 * every quota call forwards to the ApmMgrDelegate singleton with this object, so the delegate
 * decides what starting, adding params and ending mean.
 */
package com.zaltatro.svapm.core.apm;

/**
 * One metric of a type: started, given params and errors, and sent as report 10 when it ends.
 * ApmStatisticsMgr keeps its FxApmBean under getBeanDefaultKey while it runs.
 */
public class ApmData implements IQuota {

    public enum APM_REQUEST {
        /** success rate: one start and one end, state carries the outcome */
        RATE_TYPE,
        /** time consuming: from start to end */
        TIME_TYPE
    }

    private final int mType;
    private final APM_REQUEST mRequest;
    private final float mPickupPercent;

    public ApmData(int type, APM_REQUEST request, float pickupPercent) {
        mType = type;
        mRequest = request;
        mPickupPercent = pickupPercent;
    }

    public int getType() {
        return mType;
    }

    public float getPickupPercent() {
        return mPickupPercent;
    }

    /**
     * Example: type 5 with TIME_TYPE gives "5_TIME_TYPE"; two instances with equal type and kind
     * give the same key, and the percent plays no part in it.
     */
    public static String getBeanDefaultKey(ApmData apmData) {
        if (apmData == null) {
            return null;
        }
        return apmData.mType + "_" + apmData.mRequest;
    }

    /**
     * Copies type and percent onto a fresh bean stored under the given key; the request kind
     * survives only as part of that key.
     */
    static FxApmBean newApmBean(ApmData apmData, String key) {
        FxApmBean bean = new FxApmBean(key);
        bean.mParamType = apmData.mType;
        bean.mPickupPercent = apmData.mPickupPercent;
        return bean;
    }

    @Override
    public void remove() {
        ApmMgrDelegate.getInstance().removeStatisticBean(this);
    }

    @Override
    public void startTimeConsuming(long milliseconds) {
        ApmMgrDelegate.getInstance().start(this, milliseconds);
    }

    @Override
    public void startTimeConsuming() {
        ApmMgrDelegate.getInstance().start(this, ApmMgrDelegate.CURRENT_TIME);
    }

    @Override
    public void end() {
        ApmMgrDelegate.getInstance().end(this, ApmMgrDelegate.CURRENT_TIME);
    }

    @Override
    public void addParams(String key, String value) {
        ApmMgrDelegate.getInstance().addKeyValue(this, key, value);
    }

    @Override
    public void addError(String position, String type, int errorCode) {
        // Records the error as three params under IErrorField keys, with the code as a decimal
        // string, so 404 becomes "404"; a repeated call passes the same keys again.
        addParams(IErrorField.POSITION, position);
        addParams(IErrorField.TYPE, type);
        addParams(IErrorField.KEY, String.valueOf(errorCode));
    }

    @Override
    public boolean isRunning() {
        return ApmMgrDelegate.getInstance().isStart(this);
    }

    /**
     * Starts the metric and records its outcome; end() then sends it.
     */
    @Override
    public void startRate(boolean isSuccess) {
        // Start comes first so the outcome is given to a metric that has already started.
        ApmMgrDelegate.getInstance().start(this, ApmMgrDelegate.CURRENT_TIME);
        ApmMgrDelegate.getInstance().successed(this, isSuccess);
    }

    public static class FxApmBean extends BaseApmBean {
        private final String mMapKey;

        FxApmBean(String mapKey) {
            mMapKey = mapKey;
        }

        public String getMapKey() {
            return mMapKey;
        }

        /**
         * Reuses the map key as the bean name.
         */
        @Override
        protected String getCurrentBeanName() {
            return mMapKey;
        }
    }
}
