/*
 * Starts the app as usual, once the stub server's setting is in place.
 */
package com.zaltatro.composesinger;

import com.zaltatro.composesinger.constant.Constant;

/**
 * The app as every test starts it: the stub server's setting is made, and read by Constant (which reads it once),
 * before the app's own start can reach the network from a background thread.
 */
public class TestComposeSingerApp extends ComposeSingerApp {
    @Override
    public void onCreate() {
        TestServer.url();
        // Reading the field makes Constant initialise now, while the property points at the stub
        // server.
        String server = Constant.SERVER;
        super.onCreate();
    }
}
