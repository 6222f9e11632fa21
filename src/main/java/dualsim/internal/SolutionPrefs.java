/*
 * Stores per-adapter solution configs in the IPreferenceService as Base64 text of encoded
 * ProtoItem records, keyed by solutionKeyPrefix plus the adapter id, and reads them back as
 * SolutionConfig objects. saveSolutions replaces the stored set and version, and getSolution
 * decodes one entry on demand. The remaining getters read timing values with fixed defaults. Every
 * method is static.
 */
package dualsim.internal;

import java.util.HashMap;
import java.util.Map;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

import tmsdk.common.gourd.GourdEnv;
import tmsdk.common.gourd.vine.IPreferenceService;

@SdkMark(code = 58)
public class SolutionPrefs {
    private static volatile SolutionPrefs instance;
    private static String contextTag = null;
    private static String prefsName = null;

    static {
        SdkLoadIndicator_58.trigger();
    }

    private SolutionPrefs() {
    }

    /**
     * Decoding runs in two stages: the Base64 text becomes a ProtoItem, whose data field holds a
     * ProtoTable of named values. Each value becomes a RuleEntry whose type depends on its code
     * and on whether its flag is nonzero; code 2 gives 2102278 with flag 3 and 2102277 with flag
     * 0, and codes outside 1–6 give -1. A missing key, empty data, a failed decode or any
     * Throwable returns null.
     */
    public static SolutionConfig getSolution(int adapterId) {
        SolutionConfig result = null;
        try {
            String raw = getPreferences().getString(ConfigKeys.NumericKeys.solutionKeyPrefix + adapterId, (String) null);
            if (raw == null) {
                return null;
            }
            byte[] data = Base64Codec.decode(raw);
            if (data == null || data.length == 0) {
                return null;
            }
            ProtoItem item = ProtoCodec.decode(data, new ProtoItem());
            if (item == null) {
                return null;
            }
            ProtoTable table = ProtoCodec.decode(item.data, new ProtoTable());
            if (table == null || table.values == null) {
                return null;
            }
            Map<String, SolutionConfig.RuleEntry> rules = new HashMap<>();
            for (String key : table.values.keySet()) {
                ProtoValue value = table.values.get(key);
                int code = value.code;
                int flag = value.flag == 0 ? 0 : 1;
                int ruleType;
                switch (code) {
                    case 1:
                        ruleType = flag != 0 ? 2102274 : 2102273;
                        break;
                    case 2:
                        ruleType = flag != 0 ? 2102278 : 2102277;
                        break;
                    case 3:
                        ruleType = flag != 0 ? 2102276 : 2102275;
                        break;
                    case 4:
                        ruleType = flag != 0 ? 2102280 : 2102279;
                        break;
                    case 5:
                        ruleType = flag != 0 ? 2102288 : 2102281;
                        break;
                    case 6:
                        ruleType = flag != 0 ? 2102290 : 2102289;
                        break;
                    default:
                        ruleType = -1;
                        break;
                }
                String ruleValue = value.value;
                // Table keys become the rule map's keys unchanged.
                rules.put(key, new SolutionConfig.RuleEntry(ruleType, ruleValue));
            }
            return new SolutionConfig(item.adapterId, item.ruleId, item.solutionId, item.slotId, rules);
        } catch (Throwable e) {
            return result;
        }
    }

    public static SolutionPrefs getInstance() {
        if (instance == null) {
            synchronized (SolutionPrefs.class) {
                if (instance == null) {
                    instance = new SolutionPrefs();
                }
            }
        }
        return instance;
    }

    /**
     * Kept under solutionTimeKeyPrefix plus the adapter id, separate from the solution text.
     */
    public static void setSolutionTime(int adapterId, long time) {
        getPreferences().putLong(ConfigKeys.NumericKeys.solutionTimeKeyPrefix + adapterId, time);
    }

    /**
     * Does nothing for a null config or a null item list. Otherwise it writes null under the nine
     * adapter keys 1022, 1033, 1006–1008, 1003–1005 and 1001 before storing the new items. Keys
     * for other ids change only when the new config contains them. Null items, and items whose
     * encoding is null, are skipped, and the version is written last.
     */
    public static void saveSolutions(ProtoConfig config) {
        if (config != null && config.items != null) {
            getPreferences().putString(ConfigKeys.NumericKeys.solutionKeyPrefix + "1022", (String) null);
            getPreferences().putString(ConfigKeys.NumericKeys.solutionKeyPrefix + "1033", (String) null);
            getPreferences().putString(ConfigKeys.NumericKeys.solutionKeyPrefix + "1006", (String) null);
            getPreferences().putString(ConfigKeys.NumericKeys.solutionKeyPrefix + "1007", (String) null);
            getPreferences().putString(ConfigKeys.NumericKeys.solutionKeyPrefix + "1008", (String) null);
            getPreferences().putString(ConfigKeys.NumericKeys.solutionKeyPrefix + "1003", (String) null);
            getPreferences().putString(ConfigKeys.NumericKeys.solutionKeyPrefix + "1004", (String) null);
            getPreferences().putString(ConfigKeys.NumericKeys.solutionKeyPrefix + "1005", (String) null);
            getPreferences().putString(ConfigKeys.NumericKeys.solutionKeyPrefix + "1001", (String) null);
            for (ProtoItem protoItem : config.items) {
                if (protoItem != null) {
                    byte[] encoded = ProtoCodec.encode(protoItem);
                    if (encoded != null) {
                        String text = Base64Codec.encode(encoded);
                        getPreferences().putString(ConfigKeys.NumericKeys.solutionKeyPrefix + protoItem.adapterId, text);
                    }
                }
            }
            int version = config.version;
            getPreferences().putInt(ConfigKeys.NumericKeys.solutionVersionKey, version);
        }
    }

    /**
     * The first call fills contextTag from the host context; the returned service always comes
     * from GourdEnv.
     */
    public static IPreferenceService getPreferences() {
        if (contextTag == null) {
            contextTag = ContextTag.build(GourdEnv.getInstance().getHostContext());
        }
        if (prefsName == null) {
            prefsName = contextTag + ConfigKeys.NumericKeys.prefsNameSuffix;
        }
        return GourdEnv.getInstance().getService(IPreferenceService.class);
    }

    /**
     * 0 when nothing is stored, so an elapsed-time check against it passes at once.
     */
    public static long getLastFetchTime() {
        return getPreferences().getLong(ConfigKeys.NumericKeys.lastFetchTimeKey, 0);
    }

    /**
     * Defaults to 43200000 ms (12 hours), also when the read throws.
     */
    public static long getFetchInterval() {
        try {
            return getPreferences().getLong(ConfigKeys.NumericKeys.fetchIntervalKey, 43200000);
        } catch (Throwable e) {
            return 43200000;
        }
    }

    /**
     * Defaults to 604800000 ms (7 days), also when the read throws.
     */
    public static long getCleanInterval() {
        try {
            return getPreferences().getLong(ConfigKeys.NumericKeys.cleanIntervalKey, 604800000);
        } catch (Throwable e) {
            return 604800000;
        }
    }

    /**
     * Defaults to 86400000 ms (24 hours), also on failure; fetchSolutionSafely uses it as the
     * minimum gap since the last fetch.
     */
    public static long getReportInterval() {
        try {
            return getPreferences().getLong(ConfigKeys.NumericKeys.reportIntervalKey, 86400000);
        } catch (Throwable e) {
            return 86400000;
        }
    }
}
