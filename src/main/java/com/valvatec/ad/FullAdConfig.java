package com.valvatec.ad;

/**
 * Plain holder; values are not checked, and an unset timeout or retry count stays 0.
 */
public class FullAdConfig {
    String adUnitId;
    boolean cacheEnabled;
    String title;
    boolean autoPlay;
    int timeout;
    int retryCount;

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
