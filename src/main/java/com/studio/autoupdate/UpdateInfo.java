/*
 * Holds one server answer about an available app build. The check request fills it, the
 * UpdateCallback receives it, and, being Serializable, it travels as an Intent extra to the update
 * dialog.
 */
package com.studio.autoupdate;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    public String name;
    public String versionName;
    public String versionCode;
    /**
     * A value of 1 makes onPostResult report a forced update; any other value, including the
     * default 0, counts as optional.
     */
    public int forceUpdate = 0;
    public String desc;
    public String url;
    public int code;

    public UpdateInfo() {
    }

    public String toString() {
        StringBuffer sbf = new StringBuffer();
        sbf.append("{");
        sbf.append("name:").append(this.name);
        sbf.append(",");
        sbf.append("versionName:").append(this.versionName);
        sbf.append(",\n ");
        sbf.append("versionCode:").append(this.versionCode);
        sbf.append(",");
        sbf.append("url:").append(this.url);
        sbf.append(",");
        sbf.append("code:").append(this.code);
        sbf.append("}");
        return sbf.toString();
    }
}
