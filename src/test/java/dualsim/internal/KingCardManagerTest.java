/*
 * Tests the KingCard manager obtained from KcSdkManager and the card page's WebViewBridge under
 * Robolectric. The order-check test sets up a shadow phone with read-phone-state granted, one
 * active subscription and that subscription's subscriber id. It then registers a listener, calls
 * init and waits for onNetworkChanged. The listener test registers one listener that unregisters
 * itself inside the callback and checks that a second one still hears. The bridge test sends a
 * js_invoke message calling launch3rdApp and reads the activity it starts.
 */
package dualsim.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSubscriptionManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import dualsim.common.IKingCardInterface;
import dualsim.common.OrderCheckResult;
import tmsdk.common.KcSdkManager;

/** The carrier-card order check as the app reaches it (the vendor's answer is an error, so the card is not ordered), and the card page's bridge. */
@RunWith(RobolectricTestRunner.class)
public class KingCardManagerTest {

    @Test
    public void orderCheckAnswersNotOrdered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before init, so the check can read phone state.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SubscriptionManager subscriptions = (SubscriptionManager) app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        // Subscription 21 sits in slot 0 and is also the default data subscription below.
        shadowOf(subscriptions).setActiveSubscriptionInfos(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(21).setSimSlotIndex(0).buildSubscriptionInfo());
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(21);
        TelephonyManager forSub = Shadow.newInstanceOf(TelephonyManager.class);
        shadowOf(forSub).setSubscriberId("460011234567890");
        // The system TelephonyManager hands out forSub for id 21, the instance that carries the
        // subscriber id.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setTelephonyManagerForSubscriptionId(21, forSub);

        final OrderCheckResult[] heard = new OrderCheckResult[1];
        final CountDownLatch checked = new CountDownLatch(1);
        // The listener is registered before init, so the check that init starts reports to it.
        IKingCardInterface kingCard = KcSdkManager.getInstance().getKingCardManager(app);
        kingCard.registerOnChangeListener(new IKingCardInterface.OnChangeListener() {
            @Override
            public void onChanged(OrderCheckResult result) {
            }

            @Override
            public void onNetworkChanged(OrderCheckResult result) {
                // Keeps the result for the asserts and opens the latch; onChanged is never waited
                // on.
                heard[0] = result;
                checked.countDown();
            }
        });
        KcSdkManager.getInstance().init(app);

        assertTrue(checked.await(20, TimeUnit.SECONDS));
        // kingcard is 0 both in the callback and in getResult.
        assertEquals(0, heard[0].kingcard);
        assertEquals(0, kingCard.getResult().kingcard);
        // the check ended in an error answer (the vendor's server, stood in by GourdEnv, refuses; a check started
        // earlier in the run may have ended first, with its own error code)
        assertTrue(KingCardManager.getCurrentState().errorCode < 0);
    }

    @Test
    public void listenerThatStopsListeningLetsTheNextOneHear() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final IKingCardInterface kingCard = KcSdkManager.getInstance().getKingCardManager(app);
        final CountDownLatch heard = new CountDownLatch(1);
        kingCard.registerOnChangeListener(new IKingCardInterface.OnChangeListener() {
            @Override
            public void onChanged(OrderCheckResult result) {
            }

            @Override
            public void onNetworkChanged(OrderCheckResult result) {
                // Removes itself while the listeners are being notified; the other listener must
                // still be called.
                kingCard.unRegisterOnChangeListener(this);
            }
        });
        kingCard.registerOnChangeListener(new IKingCardInterface.OnChangeListener() {
            @Override
            public void onChanged(OrderCheckResult result) {
            }

            @Override
            public void onNetworkChanged(OrderCheckResult result) {
                heard.countDown();
            }
        });
        // init starts the check whose notification both listeners receive.
        KcSdkManager.getInstance().init(app);

        assertTrue(heard.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void aCardPageOpensAnotherAppByItsLinkAsABrowserWould() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The message is the "#js_invoke#" prefix followed by JSON whose paramStr is itself JSON
        // text, escaped once more inside the string, asking for a VIEW of the link.
        new WebViewBridge(app, url -> { }).handleMessage("#js_invoke#{\"sessionId\":\"1\",\"callbackId\":1,\"funcName\":\"launch3rdApp\","
                + "\"paramStr\":\"{\\\"action\\\":\\\"android.intent.action.VIEW\\\",\\\"url\\\":\\\"weixin://dl/business\\\"}\"}");
        Intent opened = null;
        // Polls the started activities every 10 ms for up to 10 s, because the activity may be
        // started after handleMessage returns.
        for (long end = System.currentTimeMillis() + 10000; opened == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            opened = shadowOf(app).getNextStartedActivity();
        }
        // The link becomes the intent's data unchanged.
        assertEquals("weixin://dl/business", opened.getDataString());
        // The intent must also carry CATEGORY_BROWSABLE, the category a browser adds when it opens
        // a link in another app.
        assertTrue(opened.hasCategory(Intent.CATEGORY_BROWSABLE));
    }
}
