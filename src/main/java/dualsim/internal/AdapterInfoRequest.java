package dualsim.internal;

import sdk.SdkMark;

/** Asks for the adapter solutions of this phone model. */
@SdkMark(code = 58)
public final class AdapterInfoRequest {
    public String manufacturer;
    public String phoneModel;
    public int sdkVersion;
    public String hardware;
    public String rom;
    public int modelVer;
    public long solutionTimestamp;
}
