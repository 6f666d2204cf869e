package com.zalsalia.fireworksconvergence.tv.export.model;

/**
 * One progress row of the download and update screens: its title and how many of its files are
 * done. Both counts start at -1, which the adapters show as waiting.
 */
public class DownloadDetails {
    String title;
    int currentIndex = -1;
    int totalCount = -1;

    public DownloadDetails() {
    }

    public DownloadDetails(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
