/*
 * Grid cell whose equality and hash use row, column and isTonic but not isDisplay. Two models that
 * differ only in display state therefore collapse in a set and match in a list lookup.
 */
package com.zaltatro.composesinger.vo.model;

import java.util.Objects;

/**
 * One chord note of the accompaniment on the tone grid: its row, its column and whether it is
 * shown as a tonic mark.
 */
public class TonicModel {

    public int row;
    public int column;
    public boolean isTonic;
    /**
     * Starts false, and no constructor sets it.
     */
    public boolean isDisplay;

    public TonicModel(int row, int column, boolean isTonic) {
        this.row = row;
        this.column = column;
        this.isTonic = isTonic;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TonicModel)) {
            return false;
        }
        TonicModel that = (TonicModel) o;
        return row == that.row && column == that.column && isTonic == that.isTonic;
    }

    @Override
    public int hashCode() {
        return Objects.hash(row, column, isTonic);
    }
}
