package com.calnozo.fit.entity.c;

public class DownloadErrorEvent {

    private String url;
    private String filePath;

    public DownloadErrorEvent(String url, String filePath) {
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
