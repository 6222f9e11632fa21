/*
 * Static entry point for clients of DownloadService. bindService starts and binds the service
 * through a new ContextWrapper and records the connection under that wrapper. The connection
 * callback stores the service's binder in a static field shared by all callers, and execute
 * forwards to it. unbindService releases one handle and clears the binder once no connections
 * remain. Binding completes asynchronously, so execute returns false until onServiceConnected has
 * run.
 */
package com.studio.autoupdate;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.studio.autoupdate.core.DownloadCallback;

import java.util.HashMap;

public class DownloadServiceHelper {

    private static DownloadExecutor binder;
    private static HashMap<Context, DownloadServiceConnection> connections = new HashMap<>();

    public static ServiceHandle bindService(Context context) {

        // A fresh wrapper on each call gives every handle its own map key, because ContextWrapper
        // compares by identity.
        ContextWrapper wrapper = new ContextWrapper(context);

        // Started before binding: the bind uses flag 0, without auto-create, so the connection
        // only arrives once the service is running.
        wrapper.startService(new Intent(wrapper, DownloadService.class));

        DownloadServiceConnection conn = new DownloadServiceConnection();
        if (wrapper.bindService(new Intent().setClass(wrapper, DownloadService.class), conn, 0)) {
            connections.put(wrapper, conn);
            return new ServiceHandle(wrapper);
        }
        // Returns null when binding fails; unbindService accepts null and ignores it.
        return null;
    }

    public static void unbindService(ServiceHandle handle) {
        if (handle == null){
            return;
        }
        ContextWrapper wrapper = handle.wrapper;
        DownloadServiceConnection conn = connections.remove(wrapper);
        if (conn == null){
            return;
        }
        wrapper.unbindService(conn);
        // The shared binder is dropped only when the last handle is released; other handles keep
        // using it.
        if (connections.isEmpty()) {
            binder = null;
        }
    }

    private static class DownloadServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof DownloadExecutor) {
                // Every connection writes the same static field, so the most recent connection's
                // binder is the one used.
                DownloadServiceHelper.binder = (DownloadExecutor) service;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            DownloadServiceHelper.binder = null;
        }
    }

    public static class ServiceHandle {
        ContextWrapper wrapper;

        ServiceHandle(ContextWrapper wrapper) {
            this.wrapper = wrapper;
        }
    }

    private static boolean isBound() {
        return binder != null;
    }

    public static boolean isServiceConnected() {
        return binder != null;
    }

    public static boolean execute(String url, String filePath, DownloadCallback listener){
        // Returns false instead of queueing when no binder is held, for example right after
        // bindService, before the connection callback.
        if (isBound()) {
            return binder.execute(url, filePath, listener);
        }
        return false;
    }

}
