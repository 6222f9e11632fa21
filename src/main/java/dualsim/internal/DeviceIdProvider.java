package dualsim.internal;

import java.util.UUID;

import sdk.SdkMark;

/**
 * The SDK's id of this install, made once and kept in its settings.
 */
@SdkMark(code = 58)
public final class DeviceIdProvider {
    private static final String KEY_GUID = "kc_guid";

    public synchronized String getGuid() {
        SettingsStore settings = ServiceLocator.get(ConfigProvider.class).getSettings();
        String guid = settings.getString(KEY_GUID, null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            settings.putString(KEY_GUID, guid);
        }
        return guid;
    }
}
