// Stands in for cn.sharesdk.tencent.qq.QQ of ShareSDK (not served): the platform's name.
package cn.sharesdk.tencent.qq;

/**
 * A plain name holder here; in ShareSDK, QQ is itself a Platform subclass.
 */
public class QQ {
    public static final String NAME = "QQ";
}
