/*
 * Mutable settings holder that UiLibManager creates lazily; enabled starts true.
 */
package com.zaltatro.uilib;

import android.content.Context;

public class UiLibConfig implements UiLibConfigProvider {

    public Style style;
    public boolean enabled = true;
    public Context context;
}
