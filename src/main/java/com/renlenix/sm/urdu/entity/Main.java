/*
 * Holds one chapter row: index is the chapter table's id and category is its name.
 */
package com.renlenix.sm.urdu.entity;

public class Main {

    private int index;
    private String category;

    public Main(int index, String category) {
        this.index = index;
        this.category = category;
    }

    public int getIndex() {
        return index;
    }

    public String getCategory() {
        return category;
    }
}
