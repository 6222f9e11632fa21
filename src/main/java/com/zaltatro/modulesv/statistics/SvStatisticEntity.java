/*
 * Statistics event record with an int id and an event name, plus an optional category, dest and
 * map of extra values. Each constructor fills its fields in order and leaves the rest null.
 */
package com.zaltatro.modulesv.statistics;

import com.zaltatro.modulesv.svcommon.entity.BaseEntity;

import java.util.Map;

public class SvStatisticEntity implements BaseEntity {
    public int id;//类型
    public String name;//事件名
    public String category;//分类 short video/ MV
    public String dest;
    public Map<String, String> other;

    public SvStatisticEntity(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public SvStatisticEntity(int id, String name, String category) {
        this.id = id;
        this.name = name;
        this.category = category;
    }

    public SvStatisticEntity(int id, String name, String category, String dest) {
        this.id = id;
        this.name = name;
        this.category = category;
        this.dest = dest;
    }

    /**
     * The map is stored by reference, so later changes the caller makes to it show up in this
     * entity.
     */
    public SvStatisticEntity(int id, String name, String category, String dest, Map<String, String> other) {
        this.id = id;
        this.name = name;
        this.category = category;
        this.dest = dest;
        this.other = other;
    }
}
