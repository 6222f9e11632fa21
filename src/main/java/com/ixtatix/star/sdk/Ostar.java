/*
 * Holds two identifier strings, ostar16 and ostar36, which the constructor turns from null into
 * empty strings. The fields stay public and can be reassigned later, which is why isEmpty still
 * checks for null.
 */
package com.ixtatix.star.sdk;

import android.text.TextUtils;

public final class Ostar {
    public String ostar16;
    public String ostar36;

    /**
     * 默认构造, Ostar为空
     */
    public Ostar() {
        this("", "");
    }

    /**
     * 构造, 设置 Ostar
     */
    public Ostar(String ostar16, String ostar36) {
        this.ostar16 = ostar16 == null ? "" : ostar16;
        this.ostar36 = ostar36 == null ? "" : ostar36;
    }

    public String getRawOstar16(){
        return ostar16;
    }
    public String getRawOstar36(){
        return ostar36;
    }

    public String getOstar16() {
        return ostar16;
    }

    public String getOstar36() {
        return ostar36;
    }

    /**
     * 判断Ostar是否为空
     */
    public boolean isEmpty() {
        // True only when both strings are null or empty; text in either one makes it non-empty.
        return (ostar16 == null || ostar16.isEmpty())
                && (ostar36 == null || ostar36.isEmpty());
    }

    /**
     * 打印对象
     */
    @Override
    public String toString() {
        // Adds the second line only when ostar36 is non-empty; ("a", "") prints "Ostar:a".
        return "Ostar:" + ostar16 + (TextUtils.isEmpty(ostar36)?"":("\nOstar3:" + ostar36));
    }

    public void setAppKey(String appKey) {

    }
}
