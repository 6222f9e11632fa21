/*
 * Adds diagnostic detail to a TransactionTooLargeException thrown by a call named activityStopped.
 * handleException finds the first Bundle among the call's arguments and dumps its size statistics
 * through hidden platform classes reached by reflection. It then attaches that dump to the
 * original throwable as a suppressed exception. Any failure on the way, such as a missing hidden
 * class or method, is caught and printed, and the throwable then gets nothing added.
 */
package com.zaltatro.composesinger.hack;

import android.os.BaseBundle;
import android.os.Bundle;
import android.os.TransactionTooLargeException;

import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Method;

public class ActivityStopExceptionHandler {

    public void handleException(Method method, Object[] args, Throwable throwable) {
        try {
            handleTransactionFailure(method, args, throwable);
        } catch (Throwable newThrowable) {
            newThrowable.printStackTrace();
        }
    }

    private void handleTransactionFailure(
            Method method, Object[] args, Throwable throwable) throws Throwable {
        // Any other exception type or method name returns with no change.
        if (!(throwable instanceof TransactionTooLargeException)
                || !"activityStopped".equals(method.getName())) {
            return;
        }

        // Find the Bundle among the call's arguments.
        Bundle bundle = null;

        // Only the first Bundle is used; null args, or args without a Bundle, end the handler
        // quietly.
        if (args != null && args.length > 0) {
            for (Object arg : args) {
                if (arg instanceof Bundle) {
                    bundle = (Bundle) arg;
                    break;
                }
            }
        }
        if (bundle == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Bundle state:");
        sb.append("\n");
        dumpBundleState(bundle, sb);
        // Suppressed exceptions print beneath the original in its stack trace, so the dump shows
        // up wherever the crash is logged.
        throwable.addSuppressed(
                // Carries the bundle dump as its message; no stack trace is filled in.
                new RuntimeException(sb.toString()) {
                    @Override
                    public synchronized Throwable fillInStackTrace() {
                        // Returning this skips capturing a stack trace, so only the message
                        // carries information.
                        return this;
                    }
                });
    }

    private void dumpBundleState(Bundle bundle, StringBuilder sb) throws Throwable {
        StringWriter sw = new StringWriter();
        Class<?> indentingPrintWriterClass =
                Class.forName("com.android.internal.util.IndentingPrintWriter");
        // The two-space string is the indent unit the writer adds for each nested level.
        Object pw =
                indentingPrintWriterClass
                        .getConstructor(Writer.class, String.class)
                        .newInstance(sw, "  ");
        Method dumpStats =
                BaseBundle.class.getDeclaredMethod("dumpStats", indentingPrintWriterClass, BaseBundle.class);
        dumpStats.setAccessible(true);
        // The null receiver works only if dumpStats is static; otherwise invoke throws and
        // handleException prints the error.
        dumpStats.invoke(null, pw, bundle);
        sb.append(sw.toString());
    }
}
