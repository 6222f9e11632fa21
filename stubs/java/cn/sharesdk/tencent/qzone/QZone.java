// Stands in for cn.sharesdk.tencent.qzone.QZone of ShareSDK (not served): the platform's name.
package cn.sharesdk.tencent.qzone;

/**
 * A plain name holder here; in ShareSDK, QZone is itself a Platform subclass.
 */
public class QZone {
    public static final String NAME = "QZone";
}
