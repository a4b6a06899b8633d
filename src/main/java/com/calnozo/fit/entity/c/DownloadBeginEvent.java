package com.calnozo.fit.entity.c;

public class DownloadBeginEvent {

    private String url;
    private String filePath;
    private int totalBytes;
    private int currentBytes;

    public DownloadBeginEvent(String url, String filePath, int totalBytes, int currentBytes) {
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
