/*
 * Lists the network-quality categories, each with an upload type and a pick-up flag that
 * ApmUtils.isPicked(5f) fixes once, when the enum class initializes.
 */
package com.zaltatro.svapm.core.apm;

public enum NetQualityEnum {

    BUSINESS(80025, ApmUtils.isPicked(5f)),
    STATISTICS(80025, ApmUtils.isPicked(5f)),
    KEEPLIVE(46002, ApmUtils.isPicked(5f));

    private boolean isPickUp;
    private int type;

    NetQualityEnum(int type, boolean isPickUp) {
        this.type = type;
        this.isPickUp = isPickUp;
    }
    
    public boolean isPickUp() {
    	return isPickUp;
    }

    public int getType() {
        return type;
    }
}
