/*
 * Same content as DownloadCompleteEvent: url and path, with both byte counts fixed at 0.
 */
package com.calnozo.fit.entity.c;

public class DownloadErrorEvent extends DownloadEvent {

    public DownloadErrorEvent(String url, String filePath) {
        super(url, filePath, 0, 0);
    }
}
