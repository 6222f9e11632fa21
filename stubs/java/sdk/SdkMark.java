// Stands in for sdk.SdkMark of the Tencent KingCard SDK (not served): marks a class as part of SDK number `code`.
package sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface SdkMark {
    int code();
}
