/*
 * Carries enable flags and placement ids for Facebook and AdMob, a percentage and a retry count,
 * all written through setters. Only retryCount has a getter; the other values are package-private
 * fields.
 */
package com.valvatec.ad;

/**
 * Plain holder; values are not checked, and an unset fbPercent or retry count stays 0.
 */
public class FullAdConfig {
    String fbPlacementId;
    boolean fbEnabled;
    String admobPlacementId;
    boolean admobEnabled;
    int fbPercent;
    int retryCount;

    public void setFbPlacementId(String fbPlacementId) {
        this.fbPlacementId = fbPlacementId;
    }

    public void setFbEnabled(boolean fbEnabled) {
        this.fbEnabled = fbEnabled;
    }

    public void setAdmobPlacementId(String admobPlacementId) {
        this.admobPlacementId = admobPlacementId;
    }

    public void setAdmobEnabled(boolean admobEnabled) {
        this.admobEnabled = admobEnabled;
    }

    public void setFbPercent(int fbPercent) {
        this.fbPercent = fbPercent;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
