/*
 * One row of a multi-type list. Its fixed itemType lets the adapter choose between a banner row
 * and a work row, and the row carries text and a list of BannerEntity as payload.
 */
package com.zaltatro.composesinger.vo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class WorkEntity implements MultiItemEntity {

    /**
     * ITEM_TYPE_BANNER : 广告位
     */
    public static final int ITEM_TYPE_BANNER = 1;
    /**
     * ITEM_TYPE_WORK : 作品
     */
    public static final int ITEM_TYPE_WORK = 2;

    public static final Companion Companion = new Companion();

    private final int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }


    /**
     * text starts as "", so getText returns a non-null value, while url stays null until setUrl.
     */
    public WorkEntity(int itemType) {

        this.itemType = itemType;
        this.text = "";
    }

    private String text;

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        // Throws on a null argument, keeping text non-null.
        Intrinsics.checkNotNullParameter(text, "<set-?>");
        this.text = text;
    }

    public final List<BannerEntity> getUrl() {
        return this.url;
    }

    public final void setUrl(List<BannerEntity> url) {
        this.url = url;
    }

    private List<BannerEntity> url;

    /**
     * Empty holder.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
