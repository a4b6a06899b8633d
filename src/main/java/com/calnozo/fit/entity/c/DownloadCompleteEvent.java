/*
 * A DownloadEvent with only url and file path; both byte counts are 0.
 */
package com.calnozo.fit.entity.c;

public class DownloadCompleteEvent extends DownloadEvent {

    public DownloadCompleteEvent(String url, String filePath) {
        super(url, filePath, 0, 0);
    }
}
