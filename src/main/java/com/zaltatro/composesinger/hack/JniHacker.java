/*
 * Declares two private static native methods whose bodies live in native code.
 */
package com.zaltatro.composesinger.hack;

import java.lang.reflect.Method;

public class JniHacker {

    private static native void native_start_hook();

    private static native void native_hook_target(String c, int m, Method guard);
}
