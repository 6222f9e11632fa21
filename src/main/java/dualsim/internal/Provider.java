/*
 * One-method factory, so a handler can be built on demand.
 */
package dualsim.internal;

import sdk.SdkMark;

/**
 * Makes the handler of a command or event when it is needed.
 */
@SdkMark(code = 58)
public interface Provider {

    Object create();
}
