/*
 * Wraps one SharedPreferences with an optional batch: beginEdit opens a shared editor that the put
 * and remove methods add to until commit applies it. With no batch open, each write gets its own
 * editor and is applied at once.
 */
package dualsim.internal;

import android.content.SharedPreferences;

import sdk.SdkMark;

/**
 * One of the SDK's preference files. Writes between beginEdit and commit go out together; writes
 * outside them go out at once.
 */
@SdkMark(code = 58)
public final class SettingsStore {
    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public SettingsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Reads go straight to the preferences, so writes pending in an open batch are not seen until
     * commit.
     */
    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /** 0 when unset. */
    public int readInt(String key) {
        return prefs.getInt(key, 0);
    }

    /** 0 when unset. */
    public long readLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public synchronized void beginEdit() {
        // A second beginEdit drops the pending editor along with its unapplied writes.
        editor = prefs.edit();
    }

    public synchronized void commit() {
        if (editor != null) {
            // apply writes in the background: the changes are visible to reads at once but reach
            // disk later.
            editor.apply();
            editor = null;
        }
    }

    private SharedPreferences.Editor edit() {
        return editor != null ? editor : prefs.edit();
    }

    private void done(SharedPreferences.Editor e) {
        // A write into the open batch is held back; any other editor was made just for this write
        // and is applied now.
        if (e != editor) {
            e.apply();
        }
    }

    public synchronized void putInt(String key, int value) {
        SharedPreferences.Editor e = edit();
        done(e.putInt(key, value));
    }

    public synchronized void putLong(String key, long value) {
        SharedPreferences.Editor e = edit();
        done(e.putLong(key, value));
    }

    public synchronized void putString(String key, String value) {
        SharedPreferences.Editor e = edit();
        done(e.putString(key, value));
    }

    public synchronized void remove(String key) {
        SharedPreferences.Editor e = edit();
        done(e.remove(key));
    }
}
