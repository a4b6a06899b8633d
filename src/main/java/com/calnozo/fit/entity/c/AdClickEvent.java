/*
 * An immutable event carrying a single ad request code, set at construction.
 */
package com.calnozo.fit.entity.c;

public class AdClickEvent {

    private int requestCode;

    public AdClickEvent(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
