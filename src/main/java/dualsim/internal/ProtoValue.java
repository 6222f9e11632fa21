/*
 * Plain holder whose text in value is read according to code and flag.
 */
package dualsim.internal;

import sdk.SdkMark;

/** A value of a solution: its type code, whether it is a list (flag), and its text. */
@SdkMark(code = 58)
public final class ProtoValue {
    public int code;
    public int flag;
    public String value;
}
