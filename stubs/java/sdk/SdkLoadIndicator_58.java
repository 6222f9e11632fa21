// Stands in for sdk.SdkLoadIndicator_58 of the Tencent KingCard SDK (not served): records that a class of SDK 58
// was loaded.
package sdk;

public final class SdkLoadIndicator_58 {
    private static volatile boolean loaded;

    public static void trigger() {
        loaded = true;
    }
}
