/*
 * A DownloadEvent that passes all four values, byte counts included, straight to the base.
 */
package com.calnozo.fit.entity.c;

public class DownloadBeginEvent extends DownloadEvent {

    public DownloadBeginEvent(String url, String filePath, int totalBytes, int currentBytes) {
        super(url, filePath, totalBytes, currentBytes);
    }
}
