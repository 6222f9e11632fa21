/*
 * Plain event record: the four constructor values are final, and the extras are public mutable
 * fields without getters. The accessor methods return those same final fields.
 */
package com.zaltatro.datacollect.bi.use;

/**
 * One BI event: its id, its name (the page), the feature type (click, exposure ...) and the
 * reported text; value, type (the production type), fo (the page it came from), label, pageName
 * and source are extras the caller may set before reporting.
 */
public class BiEvent {
    public final int eventId;
    public final String eventName;
    public final String featureType;
    public final String reportValue;
    public String value;
    public String type;
    public String fo;
    public String label;
    public String pageName;
    public String source;

    public BiEvent(int eventId, String eventName, String featureType, String reportValue) {
        this.eventId = eventId;
        this.eventName = eventName;
        this.featureType = featureType;
        this.reportValue = reportValue;
    }

    public int eventId() {
        return eventId;
    }

    public String eventName() {
        return eventName;
    }

    public String featureType() {
        return featureType;
    }

    public String reportValue() {
        return reportValue;
    }

    @Override
    public String toString() {
        // Shows only the four final values and none of the extras, e.g. BiEvent{7, home, click,
        // play}.
        return "BiEvent{" + eventId + ", " + eventName + ", " + featureType + ", " + reportValue + '}';
    }
}
