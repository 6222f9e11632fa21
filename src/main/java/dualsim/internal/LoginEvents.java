/*
 * On a manual sign-in, wipes the stored order state and asks for a fresh check, passing true where
 * the push path passes false.
 */
package dualsim.internal;

import sdk.SdkMark;

/**
 * After the user signs in by number on a card page, the cached state is dropped and the order is
 * checked again, now for that number.
 */
@SdkMark(code = 58)
public final class LoginEvents {

    public static void onManualLogin(String params) {
        StateCache.getInstance();
        StateCache.clear();
        KingCardManager.getInstance().notifyCheck("MANUAL_LOGIN", true, null);
    }
}
