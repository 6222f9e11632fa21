// Stands in for cn.sharesdk.wechat.friends.Wechat of ShareSDK (not served): the platform's name.
package cn.sharesdk.wechat.friends;

/**
 * A plain name holder here; in ShareSDK, Wechat is itself a Platform subclass.
 */
public class Wechat {
    public static final String NAME = "Wechat";
}
