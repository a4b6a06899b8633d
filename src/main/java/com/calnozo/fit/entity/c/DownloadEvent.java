/*
 * An immutable base for the download events; subclasses only decide which values they pass.
 */
package com.calnozo.fit.entity.c;

/**
 * What every download event carries; the byte counts are set on the begin and progress events.
 */
public abstract class DownloadEvent {

    private String url;
    private String filePath;
    private int totalBytes;
    private int currentBytes;

    /**
     * Package-private, so only subclasses in this package can build one. The counts are int, which
     * caps them at Integer.MAX_VALUE bytes.
     */
    DownloadEvent(String url, String filePath, int totalBytes, int currentBytes) {
        this.url = url;
        this.filePath = filePath;
        this.totalBytes = totalBytes;
        this.currentBytes = currentBytes;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getTotalBytes() {
        return totalBytes;
    }

    public int getCurrentBytes() {
        return currentBytes;
    }
}
