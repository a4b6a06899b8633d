/*
 * Wraps one int fixed at construction; no setter exists.
 */
package com.calnozo.fit.entity.c;

public class IntHolder{
    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
