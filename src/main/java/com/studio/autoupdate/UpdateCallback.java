/*
 * Receives the result of an update check as a status code plus the parsed update details.
 */
package com.studio.autoupdate;

public interface UpdateCallback {
    void onUpdateReturned(int status, UpdateInfo updateInfo);
}
