/*
 * Data for one main tab, either an icon plus text pair or a single big icon, depending on which
 * constructor is used.
 */
package com.zaltatro.composesinger.vo;

public final class MainTabItem {
    private int bigIcon;
    private int icon;
    private int text;

    public final int getIcon() {
        return icon;
    }

    public final void setIcon(int icon) {
        this.icon = icon;
    }

    public final int getText() {
        return text;
    }

    public final void setText(int text) {
        this.text = text;
    }

    public final int getBigIcon() {
        return bigIcon;
    }

    public final void setBigIcon(int bigIcon) {
        this.bigIcon = bigIcon;
    }

    public MainTabItem(int icon, int text) {
        this.icon = icon;
        this.text = text;
    }

    public MainTabItem(int bigIcon) {
        this.bigIcon = bigIcon;
    }

    /**
     * True only for the big-icon form, because the icon-and-text constructor leaves bigIcon at 0.
     */
    public final boolean isShowBigIcon() {
        return bigIcon != 0;
    }
}
