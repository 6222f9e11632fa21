// Stands in for cn.sharesdk.wechat.moments.WechatMoments of ShareSDK (not served): the platform's name.
package cn.sharesdk.wechat.moments;

/**
 * A plain name holder here; in ShareSDK, WechatMoments is itself a Platform subclass.
 */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
