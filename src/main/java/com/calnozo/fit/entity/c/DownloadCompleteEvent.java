package com.calnozo.fit.entity.c;

public class DownloadCompleteEvent {

    private String url;
    private String filePath;

    public DownloadCompleteEvent(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }
}
