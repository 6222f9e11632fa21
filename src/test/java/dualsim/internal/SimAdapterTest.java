/*
 * Robolectric tests of SimAdapter's per-slot answers. setUp gives two subscriptions, 11 in slot 0
 * and 12 in slot 1, each with its own TelephonyManager and subscriber id. It also makes 12 the
 * data subscription and empties the cloud bundle cache. One test reads the slots straight from
 * that setup. The other stores a solution for slot 1 and checks that slot 1 then answers through
 * it while slot 0 stays the same.
 */
package dualsim.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSubscriptionManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import tmsdk.common.KcSdkManager;

/** The per-slot SIM query, from the host's telephony or from a stored cloud solution. */
@RunWith(RobolectricTestRunner.class)
public class SimAdapterTest {
    private Application app;
    private TelephonyManager telephony;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        KcSdkManager.getInstance().init(app);
        // Emptied before each test, so nothing an earlier test left in the cache decides this
        // test's answers.
        CloudBundleProvider.getInstance().cache.clear();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        SubscriptionManager subscriptions = (SubscriptionManager) app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        shadowOf(subscriptions).setActiveSubscriptionInfos(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(11).setSimSlotIndex(0).buildSubscriptionInfo(),
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(12).setSimSlotIndex(1).buildSubscriptionInfo());
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(12);
        slot(11, "460011234567890");
        slot(12, "460031234567890");
    }

    /**
     * After this, createForSubscriptionId(subId) on the default manager gives forSub, which
     * reports imsi.
     */
    private void slot(int subId, String imsi) {
        TelephonyManager forSub = Shadow.newInstanceOf(TelephonyManager.class);
        shadowOf(forSub).setSubscriberId(imsi);
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(subId, forSub);
    }

    @Test
    public void eachSlotAnswersFromItsSubscription() {
        SimAdapter adapter = SimAdapter.getInstance();
        assertEquals("460011234567890", adapter.getSlotIMSI(0, app));
        assertEquals("460031234567890", adapter.getSlotIMSI(1, app));
        // No subscription sits in slot 2, so its answer is null.
        assertNull(adapter.getSlotIMSI(2, app));
        assertTrue(adapter.isDualSimCards());
        // Data subscription 12 sits in slot 1.
        assertEquals(1, adapter.getActiveDataTrafficSimSlot(app));
    }

    @Test
    public void storedCloudSolutionIsReadByReflection() {
        // This is set on the default manager, not on subscription 12's. The solution asks the
        // telephony service itself, so slot 1 then answers with this value instead of
        // 460031234567890.
        shadowOf(telephony).setSubscriberId("460020000000001");
        ProtoTable table = new ProtoTable();
        table.values = new HashMap<>();
        // The _7 suffix on these keys matches the item's solutionId.
        table.values.put("nic_type_7", value(1, "1"));
        // Context.TELEPHONY_SERVICE names the service to look up, and method_name names the method
        // called on it.
        table.values.put("nic_class_name_7", value(2, Context.TELEPHONY_SERVICE));
        table.values.put("method_name", value(2, "getSubscriberId"));
        ProtoItem item = new ProtoItem();
        item.adapterId = 1007;
        item.slotId = 1;
        item.ruleId = 3;
        item.solutionId = 7;
        // The table is stored as the item's encoded data bytes.
        item.data = ProtoCodec.encode(table);
        ProtoConfig config = new ProtoConfig();
        config.items = new ArrayList<>();
        config.items.add(item);
        // Saved before the query, so SimAdapter finds it when slot 1 is asked.
        SolutionPrefs.saveSolutions(config);

        assertEquals("460020000000001", SimAdapter.getInstance().getSlotIMSI(1, app));
        // Slot 0 has no stored item, so it still answers from subscription 11.
        assertEquals("460011234567890", SimAdapter.getInstance().getSlotIMSI(0, app));
    }

    private static ProtoValue value(int code, String text) {
        ProtoValue value = new ProtoValue();
        value.code = code;
        value.value = text;
        return value;
    }
}
