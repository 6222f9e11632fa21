/*
 * Empty generic base type; loading it only triggers SdkLoadIndicator_58.
 */
package dualsim.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public abstract class ResultHolder<T> {
    static {
        SdkLoadIndicator_58.trigger();
    }
}
