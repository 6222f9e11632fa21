/*
 * Robolectric tests of the per-key SDK instance that check token content, token caching and
 * kept-Ostar validity; each test uses its own key, so instances and their cached tokens don't leak
 * between tests.
 */
package com.ixtatix.star.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device token as QimeiModel asks for it, and the check of a kept Ostar. */
@RunWith(RobolectricTestRunner.class)
public class OstarSDKTest {

    @Test
    public void tokenIsMadeOnceAndKept() throws Exception {
        IOstarSDK sdk = OstarSDK.getInstance("KEY_A");
        sdk.setLogAble(true).init(RuntimeEnvironment.getApplication());
        // A second init, after channel and version are set, must still succeed and pick up those
        // values.
        assertTrue(sdk.setChannelID("7").setAppVersion("1.2.0").init(RuntimeEnvironment.getApplication()));
        // The strategy is changed after init but before the first getToken, and the token must
        // reflect the change.
        sdk.getStrategy().enableAndroidId(false).enableIMEI(false);

        String token = OstarSDK.getInstance("KEY_A").getToken();
        JSONObject json = new JSONObject(token);
        assertEquals("KEY_A", json.getString("appKey"));
        assertEquals("7", json.getString("channelId"));
        assertEquals("1.2.0", json.getString("appVersion"));
        assertFalse("android id was switched off", json.has("androidId"));
        // Getting the same string from a second call shows the token is built once and cached.
        assertEquals(token, OstarSDK.getInstance("KEY_A").getToken());
    }

    @Test
    public void keptOstarIsValidOnlyWhenBothPartsAndAFreshToken() {
        IOstarSDK sdk = OstarSDK.getInstance("KEY_B");
        sdk.init(RuntimeEnvironment.getApplication());
        // Validity needs a token to exist and both parts to be non-empty.
        assertFalse("no token yet", sdk.isOstarValid("q16", "q36"));
        sdk.getToken();
        assertTrue(sdk.isOstarValid("q16", "q36"));
        assertFalse(sdk.isOstarValid("q16", ""));
    }
}
