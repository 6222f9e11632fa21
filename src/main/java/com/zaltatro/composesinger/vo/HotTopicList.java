/*
 * Wraps the JSON array under the key list as a list of HotTopic and returns it as given, without
 * copying.
 */
package com.zaltatro.composesinger.vo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class HotTopicList {
    @SerializedName("list")
    private final List<HotTopic> list;

    public HotTopicList(List<HotTopic> list) {
        this.list = list;
    }

    public final List<HotTopic> getList() {
        return this.list;
    }
}
