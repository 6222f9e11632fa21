// Stands in for tmsdk.common.gourd.vine.IPreferenceService of the Tencent KingCard SDK (not served).
package tmsdk.common.gourd.vine;

public interface IPreferenceService {
    String getString(String key, String defValue);

    long getLong(String key, long defValue);

    void putString(String key, String value);

    void putLong(String key, long value);

    void putInt(String key, int value);
}
