/*
 * An immutable event carrying one int source value, fixed at construction.
 */
package com.calnozo.fit.entity.c;

public class BackToMainPageEvent {

    private int source;

    public BackToMainPageEvent(int source) {
        this.source = source;
    }

    public int getSource() {
        return source;
    }
}
