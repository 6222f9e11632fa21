/*
 * Supplies the Android Context and the SDK version string as a registrable dependency.
 */
package com.ixtatix.star.n;

import android.content.Context;

import com.ixtatix.star.shellapi.IDependency;

public interface SdkInfo extends IDependency {
    Context getContext();

    String getSdkVersion();

}
