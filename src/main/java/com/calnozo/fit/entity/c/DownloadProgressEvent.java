/*
 * A DownloadEvent carrying the current and total byte counts along with url and path.
 */
package com.calnozo.fit.entity.c;

public class DownloadProgressEvent extends DownloadEvent {

    public DownloadProgressEvent(String url, String filePath, int totalBytes, int currentBytes) {
        super(url, filePath, totalBytes, currentBytes);
    }
}
