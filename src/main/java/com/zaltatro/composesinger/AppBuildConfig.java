/*
 * One build-wide flag; being static final and false, any code it guards never runs in this build.
 */
package com.zaltatro.composesinger;

/**
 * Build flags the code and the layouts read; this build is not a channel (app store) package.
 */
public class AppBuildConfig {
    public static final boolean BUILD_CHANNLE_APK = false;
}
