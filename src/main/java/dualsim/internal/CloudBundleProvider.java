package dualsim.internal;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * The cloud solution stored for an adapter, as a bundle of its typed values; kept until a new
 * fetch clears the cache.
 */
@SdkMark(code = 58)
public final class CloudBundleProvider {
    private static volatile CloudBundleProvider instance;
    public Map<Integer, Bundle> cache = new ConcurrentHashMap<>();

    static {
        SdkLoadIndicator_58.trigger();
    }

    public static CloudBundleProvider getInstance() {
        if (instance == null) {
            synchronized (CloudBundleProvider.class) {
                if (instance == null) {
                    instance = new CloudBundleProvider();
                }
            }
        }
        return instance;
    }

    /** null when no solution is stored; refresh reads past the cache. */
    public final Bundle getBundle(int adapterId, boolean refresh) {
        Bundle bundle = refresh ? null : cache.get(adapterId);
        if (bundle != null) {
            return bundle;
        }
        SolutionConfig config = SolutionPrefs.getSolution(adapterId);
        if (config == null) {
            return null;
        }
        bundle = new Bundle();
        bundle.putInt("adapter_id", config.adapterId);
        bundle.putInt("rule_id", config.ruleId);
        bundle.putInt("solution_id", config.solutionId);
        for (Map.Entry<String, SolutionConfig.RuleEntry> rule : config.rules.entrySet()) {
            put(bundle, rule.getKey(), rule.getValue());
        }
        cache.put(adapterId, bundle);
        return bundle;
    }

    /** Types as SolutionPrefs gives them: int, string, boolean and long, each single or a comma list. */
    private static void put(Bundle bundle, String key, SolutionConfig.RuleEntry rule) {
        String value = rule.value == null ? "" : rule.value;
        String[] list = value.isEmpty() ? new String[0] : value.split(",");
        switch (rule.code) {
            case 2102273:
                bundle.putInt(key, Integer.parseInt(value));
                break;
            case 2102274:
                int[] ints = new int[list.length];
                for (int i = 0; i < list.length; i++) {
                    ints[i] = Integer.parseInt(list[i]);
                }
                bundle.putIntArray(key, ints);
                break;
            case 2102275:
                bundle.putBoolean(key, Boolean.parseBoolean(value));
                break;
            case 2102276:
                boolean[] flags = new boolean[list.length];
                for (int i = 0; i < list.length; i++) {
                    flags[i] = Boolean.parseBoolean(list[i]);
                }
                bundle.putBooleanArray(key, flags);
                break;
            case 2102278:
                bundle.putStringArray(key, list);
                break;
            case 2102279:
                bundle.putLong(key, Long.parseLong(value));
                break;
            default:
                bundle.putString(key, rule.value);
                break;
        }
    }
}
