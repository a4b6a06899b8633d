/*
 * An immutable event carrying one int page value, fixed at construction.
 */
package com.calnozo.fit.entity.c;

public class BackToPageEvent {

    private int page;

    public BackToPageEvent(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
