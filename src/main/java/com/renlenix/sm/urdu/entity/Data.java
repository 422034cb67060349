/*
 * Holds the text of one verse, as getDataList reads it.
 */
package com.renlenix.sm.urdu.entity;

public class Data {

    private String text;

    public Data(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
