/*
 * Same shape as AdClickEvent: an immutable event holding only an ad request code.
 */
package com.calnozo.fit.entity.c;

public class AdCloseEvent {

    private int requestCode;

    public AdCloseEvent(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
