/*
 * Wraps an ArrayList that is created on the first getList call; every later call returns that same
 * mutable list, never null.
 */
package com.zaltatro.modulesv.svedit;

import java.util.ArrayList;

public class LazyStringList {
    private ArrayList<String> list;

    private void ensureList() {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
    }

    public ArrayList<String> getList() {
        ensureList();
        return this.list;
    }
}
