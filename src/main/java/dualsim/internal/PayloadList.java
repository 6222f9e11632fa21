/*
 * Holds the batch of usage records that go out in one send.
 */
package dualsim.internal;

import java.util.ArrayList;

import sdk.SdkMark;

/** The usage records sent together. */
@SdkMark(code = 58)
public final class PayloadList {
    public ArrayList<RecordInfo> items;
}
