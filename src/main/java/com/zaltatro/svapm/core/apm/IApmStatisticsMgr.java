/*
 * Declares the statistics manager contract, keyed by ApmData, that mirrors BaseApmBean's start,
 * end, view-load and request timing steps and its start queries. It adds success flags, extra
 * key-value and Bundle parameters, bean removal, on-demand sending, a queue lookup and
 * network-quality reporting through NetQualityEntity.
 */
package com.zaltatro.svapm.core.apm;

import android.os.Bundle;

public interface IApmStatisticsMgr {
	void start(ApmData enumDataType, long currentTime);

	void end(ApmData enumDataType, long currentTime);
	
	void endLoadViews(ApmData enumDataType, long currentTime);
    
    void startRequest(ApmData enumDataType, long currentTime);
    
    void endRequest(ApmData enumDataType, long currentTime);
    
    boolean isStart(ApmData enumDataType);
    
    long getStartTime(ApmData enumDataType);
    
    boolean isRequestStart(ApmData apmdata);

	void successed(ApmData enumDataType, boolean isSuccessed);
	
	void removeStatisticBean(ApmData enumDataType);

	void updateNoNeedDelayTime(ApmData enumDataType);
	
	void onPushPerformanceStatic(int action, boolean status);
	
	void addKeyValue(ApmData enumData, String key, String value);

	void putExternalParams(ApmData enumData, Bundle bundle);

	void checkStaticOverAndSend(ApmData enumData);

	void putStabParams(String key, String value);

	boolean isInQueue(ApmData enumData);

	void onPushNetworkQualityStatistics(NetQualityEntity entity);

}
