/*
 * Plain holder for one usage record; timestamp is an int of seconds, not milliseconds.
 */
package dualsim.internal;

import java.util.ArrayList;

import sdk.SdkMark;

/** One usage record: an action, when (seconds), how often, and its values. */
@SdkMark(code = 58)
public final class RecordInfo {
    public int actionId;
    public int timestamp;
    public int count;
    public ArrayList<String> values;
}
