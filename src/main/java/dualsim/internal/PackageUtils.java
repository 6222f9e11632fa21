/*
 * Looks up installed apps through the package manager of AppEnv's context: presence, version, and
 * whether a signing certificate matches an MD5 fingerprint. Every query goes through one lookup
 * that maps a missing package to null.
 */
package dualsim.internal;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import sdk.SdkMark;

/**
 * Apps on the device as the web pages ask about them.
 */
@SdkMark(code = 58)
public final class PackageUtils {

    private static PackageInfo info(String pkgName, int flags) {
        try {
            // Only NameNotFoundException is caught; other failures of the lookup reach the caller.
            return AppEnv.getContext().getPackageManager().getPackageInfo(pkgName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isInstalled(String pkgName) {
        return info(pkgName, 0) != null;
    }

    /** -1 when not installed. */
    public static int getVersionCode(String pkgName) {
        PackageInfo info = info(pkgName, 0);
        return info == null ? -1 : info.versionCode;
    }

    /** "" when not installed. */
    public static String getVersionName(String pkgName) {
        PackageInfo info = info(pkgName, 0);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** Whether the app is signed with the certificate of this MD5 (hex, any case). */
    @SuppressWarnings("deprecation")
    public static boolean isSignatureMatch(String pkgName, String certMd5) {
        PackageInfo info = info(pkgName, PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null) {
            return false;
        }
        // Each signature is hashed on its own, and one match among several signers is enough.
        for (Signature signature : info.signatures) {
            try {
                // The certificate's MD5 is hex-encoded and compared ignoring case, so upper- and
                // lower-case fingerprints both match; a null certMd5 never matches.
                String md5 = HexCodec.encode(java.security.MessageDigest.getInstance("MD5").digest(signature.toByteArray()));
                if (md5.equalsIgnoreCase(certMd5)) {
                    return true;
                }
            } catch (Exception e) {
                // A failing hash skips this signature and moves on to the next one.
                Logger.logFailure();
            }
        }
        return false;
    }

    /** Notes that a page used one of the bridge's functions. */
    public static void reportUsage() {
        Logger.debug("w_v", "bridge function used");
    }
}
