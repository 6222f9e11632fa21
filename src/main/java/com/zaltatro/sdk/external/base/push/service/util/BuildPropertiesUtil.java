/*
 * Works out which vendor system the device runs by executing getprop for a few system properties
 * and matching the first line of output against known version prefixes. getCustomOsType probes the
 * properties in a fixed order, stops at the first value it recognises, and caches the label it
 * produces. getCustomOs, isOppoDevice, isVivoDevice and isHWDevice then reduce that label to a
 * family name. Each property value is kept in a static field after its first read. isMIUI,
 * isRealme and isOnePlus ignore all of this and look only at Build.MANUFACTURER.
 */
package com.zaltatro.sdk.external.base.push.service.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

public class BuildPropertiesUtil {
    /**
     * Cached result of getCustomOsTypeFirstTime, where empty means not yet computed. That method
     * never returns an empty string, so after one call later callers reuse the value.
     */
    private static String mCustomOsType = "";

    /**
     * Runs the given command as a separate process and returns the first line it prints. A missing
     * or empty line, or an IOException while starting or reading, becomes "UNKNOWN", so callers
     * never receive null or an empty string.
     */
    private static String getCustomVerionName(String get_prop) {
        String version = null;
        BufferedReader localBufferedReader = null;

        try {
            Process localProcess = Runtime.getRuntime().exec(get_prop);
            localBufferedReader = new BufferedReader(new InputStreamReader(localProcess.getInputStream()), 1024);
            // An unset property gives an empty line or none, and both become UNKNOWN below.
            version = localBufferedReader.readLine();
            if (TextUtils.isEmpty(version)) {
                version = "UNKNOWN";
            }
        } catch (IOException e) {
            e.printStackTrace();
            version = "UNKNOWN";
        } finally {
            if (localBufferedReader != null) {
                try {
                    localBufferedReader.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }

        }

        return version;
    }

    /**
     * Each of these four getters stores its getprop result in a static field on first use, so
     * later calls skip the process because getCustomVerionName never returns null. Concurrent
     * first calls may each run the command.
     */
    private static String getMIUIVerionName() {
        return miuiVersionName != null ? miuiVersionName : (miuiVersionName = getCustomVerionName("getprop ro.miui.ui.version.name"));
    }

    private static String getColorOsVerionName() {
        return colorOsVersionName != null ? colorOsVersionName : (colorOsVersionName = getCustomVerionName("getprop ro.build.version.opporom"));
    }

    private static String getVivoVerionName() {
        return vivoVersionName != null ? vivoVersionName : (vivoVersionName = getCustomVerionName("getprop ro.vivo.os.build.display.id"));
    }

    private static String getEMUIVerionName() {
        return emuiVersionName != null ? emuiVersionName : (emuiVersionName = getCustomVerionName("getprop ro.build.version.emui"));
    }

    /**
     * These are used with matcher().matches(), which must cover the whole string, so each pattern
     * acts as a prefix test: "MIUI_V9" matches and "XMIUI_V9" does not. The FUNCTION pattern is
     * the one that matches VIVO_ labels, including VIVO_OOS.
     */
    private static final Pattern PATTERN_OS_TYPE_MIUI = Pattern.compile("MIUI_.*");
    private static final Pattern PATTERN_OS_TYPE_EMUI = Pattern.compile("EMUI_.*");
    private static final Pattern PATTERN_OS_TYPE_FUNCTION = Pattern.compile("VIVO_.*");

    /**
     * Per-property caches filled by the getters above, where null means the property has not been
     * read yet. They are package-private, so other code in this package can read or preset them.
     */
    static String miuiVersionName;
    static String emuiVersionName;
    static String colorOsVersionName;
    static String vivoVersionName;

    /**
     * Decides from Build.MANUFACTURER alone, using an exact, case-sensitive comparison. It does
     * not depend on the getprop-based label from getCustomOsType.
     */
    public static boolean isMIUI() {
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

    /**
     * Builds the label by trying getMIUIVerionName, then getEMUIVerionName, getColorOsVerionName
     * and getVivoVerionName, and finally the raw ro.build.display.id value. Each later branch
     * starts another getprop process, so a device that matches none of them costs five process
     * launches on the first call.
     */
    @Deprecated
    private static String getCustomOsTypeFirstTime() {
        String miuiType = getMIUIVerionName();
        // Values here must match exactly, so "V6" through "V14" map to "MIUI_" plus the value.
        // Anything else, including UNKNOWN, falls through to the EMUI probe.
        if (miuiType.equals("V6")) {
            return "MIUI_V6";
        } else if (miuiType.equals("V7")) {
            return "MIUI_V7";
        } else if (miuiType.equals("V8")) {
            return "MIUI_V8";
        } else if (miuiType.equals("V9")) {
            return "MIUI_V9";
        } else if(miuiType.equals("V10")){
            return "MIUI_V10";
        } else if(miuiType.equals("V11")){
            return "MIUI_V11";
        } else if(miuiType.equals("V12")){
            return "MIUI_V12";
        } else if(miuiType.equals("V13")){
            return "MIUI_V13";
        } else if(miuiType.equals("V14")){
            return "MIUI_V14";
        } else {
            String emuiType = getEMUIVerionName();
            // The exact "EmotionUI_3.0" check must come before the "EmotionUI_3." prefix test,
            // which would otherwise classify it as EMUI_3X.
            if ("EmotionUI_3.0".equals(emuiType)) {
                return "EMUI_3_0";
            } else if (emuiType.startsWith("EmotionUI_3.")) {
                return "EMUI_3X";
            } else if (emuiType.startsWith("EmotionUI_4.")) {
                return "EMUI_4X";
            } else if (emuiType.startsWith("EmotionUI_5.")) {
                return "EMUI_5X";
            } else if (emuiType.startsWith("EmotionUI_6.")) {
                return "EMUI_6X";
            } else if (emuiType.startsWith("EmotionUI_7.")) {
                return "EMUI_7X";
            } else if (emuiType.startsWith("EmotionUI_8.")) {
                return "EMUI_8X";
            } else if (emuiType.startsWith("EmotionUI_9.")) {
                return "EMUI_9X";
            } else if (emuiType.startsWith("EmotionUI_10.")) {
                return "EMUI_10X";
            } else if (emuiType.startsWith("EmotionUI_11.")) {
                return "EMUI_11X";
            } else if (emuiType.startsWith("EmotionUI_12.")) {
                return "EMUI_12X";
            } else if (emuiType.startsWith("EmotionUI_13.")) {
                return "EMUI_13X";
            } else if (emuiType.startsWith("EmotionUI_14.")) {
                return "EMUI_14X";
            } else if (emuiType.startsWith("EmotionUI_2.")) {
                //2.3的时候也算emui
                final String v = emuiType.substring(12, 13);
                // The character read above sits right after "EmotionUI_2." (twelve characters), so
                // it is the minor version. "EmotionUI_2.3" gives "3" and returns EMUI_2X.
                // "EmotionUI_2.1" or a non-digit falls through to the ColorOS probe instead.
                try {
                    if (Integer.parseInt(v) >= 3) {
                        return "EMUI_2X";
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            String colorOSType = getColorOsVerionName();
            // Matching is by prefix, so "V3.0" and "V3.2.1" both give COLOR_3X. "V1.x" and UNKNOWN
            // fall through to the vivo probe.
            if (colorOSType.startsWith("V2.")) {
                return "COLOR_2X";
            } else if (colorOSType.startsWith("V3.")) {
                return "COLOR_3X";
            } else if (colorOSType.startsWith("V4.")) {
                return "COLOR_4X";
            } else if (colorOSType.startsWith("V5.")) {
                return "COLOR_5X";
            } else if (colorOSType.startsWith("V6.")) {
                return "COLOR_6X";
            } else if (colorOSType.startsWith("V7.")) {
                return "COLOR_7X";
            } else if (colorOSType.startsWith("V8.")) {
                return "COLOR_8X";
            } else if (colorOSType.startsWith("V9.")) {
                return "COLOR_9X";
            } else if (colorOSType.startsWith("V10.")) {
                return "COLOR_10X";
            } else if (colorOSType.startsWith("V11.")) {
                return "COLOR_11X";
            } else if (colorOSType.startsWith("V12.")) {
                return "COLOR_12X";
            } else if (colorOSType.startsWith("V13.")) {
                return "COLOR_13X";
            } else if (colorOSType.startsWith("V14.")) {
                return "COLOR_14X";
            } else {
                String vivoType = getVivoVerionName();
                // Prefixes run from _2 to _14 with no "_1" test, so "Funtouch OS_10" is not caught
                // by a shorter prefix before reaching its own branch.
                if (vivoType.startsWith("Funtouch OS_2")) {
                    return "VIVO_2X";
                } else if (vivoType.startsWith("Funtouch OS_3")) {
                    return "VIVO_3X";
                } else if (vivoType.startsWith("Funtouch OS_4")) {
                    return "VIVO_4X";
                } else if (vivoType.startsWith("Funtouch OS_5")) {
                    return "VIVO_5X";
                } else if (vivoType.startsWith("Funtouch OS_6")) {
                    return "VIVO_6X";
                } else if (vivoType.startsWith("Funtouch OS_7")) {
                    return "VIVO_7X";
                } else if (vivoType.startsWith("Funtouch OS_8")) {
                    return "VIVO_8X";
                } else if (vivoType.startsWith("Funtouch OS_9")) {
                    return "VIVO_9X";
                } else if (vivoType.startsWith("Funtouch OS_10")) {
                    return "VIVO_10X";
                } else if (vivoType.startsWith("Funtouch OS_11")) {
                    return "VIVO_11X";
                } else if (vivoType.startsWith("Funtouch OS_12")) {
                    return "VIVO_12X";
                } else if (vivoType.startsWith("Funtouch OS_13")) {
                    return "VIVO_13X";
                } else if (vivoType.startsWith("Funtouch OS_14")) {
                    return "VIVO_14X";
                } else {
                    // A value starting with "OriginOS" gets its own label. Anything else returns
                    // the raw ro.build.display.id line, which is not cached separately, so the
                    // label can be any firmware string or UNKNOWN.
                    if(vivoType.startsWith("OriginOS")){
                        return "VIVO_OOS";
                    }
                    return getCustomVerionName("getprop ro.build.display.id");
                }
            }
        }
    }

    /**
     * The empty check doubles as the not-yet-computed marker, so the probe chain runs on the first
     * call and mCustomOsType serves every later one.
     */
    public static String getCustomOsType() {
        if (TextUtils.isEmpty(mCustomOsType)) {
            mCustomOsType = getCustomOsTypeFirstTime();
        }
        return mCustomOsType;
    }

    /**
     * Returns true whenever the ColorOS property holds any value other than UNKNOWN, even one such
     * as "V1.0" that getCustomOsTypeFirstTime did not map to a COLOR_ label.
     */
    private static boolean isColorOsType() {
        String colorOSType = getColorOsVerionName();
        return !TextUtils.isEmpty(colorOSType) && !"UNKNOWN".equalsIgnoreCase(colorOSType);
    }

    private static boolean isEMUIOs(String os) {
        return !TextUtils.isEmpty(os) && PATTERN_OS_TYPE_EMUI.matcher(os).matches();
    }

    public static boolean isMIUIOSType(String os) {
        return os != null && PATTERN_OS_TYPE_MIUI.matcher(os).matches();
    }

    private static boolean isFunctionOs(String os) {
        return !TextUtils.isEmpty(os) && PATTERN_OS_TYPE_FUNCTION.matcher(os).matches();
    }

    /**
     * MIUI_ labels give "miui", EMUI_ labels give "emui", and VIVO_ labels (including VIVO_OOS)
     * give "function". COLOR_ labels have no pattern of their own, so the ColorOS property is
     * checked again instead. Everything else, including a raw display id, is "android".
     */
    public static String getCustomOs() {
        String os = getCustomOsType();
        if (isMIUIOSType(os)) {
            return "miui";
        } else if (isEMUIOs(os)) {
            return "emui";
        } else if (isFunctionOs(os)) {
            return "function";
        } else {
            return isColorOsType() ? "color_os" : "android";
        }
    }

    /**
     * getCustomOs never returns null or empty, so the emptiness guard always passes and the result
     * comes down to a string comparison. The same holds for the two methods below.
     */
    public static boolean isOppoDevice() {
        String os = getCustomOs();
        return !TextUtils.isEmpty(os) ? os.equals("color_os") : false;
    }

    public static boolean isVivoDevice() {
        String os = getCustomOs();
        return !TextUtils.isEmpty(os) ? os.equals("function") : false;
    }

    public static boolean isHWDevice() {
        String os = getCustomOs();
        return !TextUtils.isEmpty(os) ? os.equals("emui") : false;
    }

    /**
     * Lower-cases the manufacturer and searches for a substring, so any casing, and any longer
     * name containing the text, will match.
     */
    public static boolean isRealme() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("realme");
    }

    public static boolean isOnePlus() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("oneplus");
    }

    /**
     * Takes everything after the first six characters (the length of "MIUI_V") and parses it with
     * InternalUtils.string2int, which yields 0 on failure. "MIUI_V8" gives 8 and returns true,
     * while "MIUI_V6" gives 6 and returns false. A label such as "EMUI_10X" leaves "0X", which
     * parses to 0. The prefix itself is not checked.
     */
    public static boolean isGreaterThanMIUI7(){
        boolean result = false;
        String os = getCustomOsType();
        if(!TextUtils.isEmpty(os) && os.length()>6){
            String version = os.substring(6);
            if(!TextUtils.isEmpty(version) && InternalUtils.string2int(version, 0)>=7){
                result = true;
            }
        }
        return result;
    }
}
