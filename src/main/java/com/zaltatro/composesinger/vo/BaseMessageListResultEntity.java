/*
 * Paged list response: list holds the items, and isEnd is read from the is_end key.
 */
package com.zaltatro.composesinger.vo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseMessageListResultEntity<T> extends BaseResultEntity {
    private List<? extends T> list;

    @SerializedName("is_end")
    private final int isEnd;

    public BaseMessageListResultEntity(int status, String error, int errCode, List<? extends T> list, int isEnd) {
        super(status, error, errCode);
        this.list = list;
        this.isEnd = isEnd;
    }

    public final List<T> getList() {
        return (List<T>) this.list;
    }

    public final void setList(List<? extends T> list) {
        this.list = list;
    }

    /**
     * Returns the raw int from is_end. The getter is named like a boolean, so callers must compare
     * the number.
     */
    public final int isEnd() {
        return this.isEnd;
    }

}
