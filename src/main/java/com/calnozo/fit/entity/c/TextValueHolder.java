/*
 * Mutable pair of a text and a count; until they are set, getText() returns null and getCount()
 * returns 0.
 */
package com.calnozo.fit.entity.c;

public class TextValueHolder {
    private String text;
    private int count;
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
