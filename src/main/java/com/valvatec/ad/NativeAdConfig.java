/*
 * Settings for one placement's native ads; NativeAdMaster reads the package-private fields
 * directly, and the setters only store values, with no checks.
 */
package com.valvatec.ad;

public class NativeAdConfig {
    /**
     * Caps NativeAdMaster.getAdCount once a config is set; left at 0, it makes the master report
     * no ads at all.
     */
    int maxCount;
    int admobCount;
    int admobInterval;
    String admobPlacementId;
    String fbPlacementId;
    int fbCount;
    /**
     * psCount, psWidth and psHeight go to pingStartMaster.load together with psEnabled.
     */
    int psCount;
    int psWidth;
    int psHeight;
    /**
     * Comma-separated source tokens fb, am, ps and our, in queue order; null or empty falls back
     * to fb,am,ps,our.
     */
    String order;
    boolean admobAutoLoad;
    boolean fbEnabled;
    boolean ourEnabled;
    boolean psEnabled;

    public void setFbPlacementId(String fbPlacementId) {
        this.fbPlacementId = fbPlacementId;
    }

    public void setFbCount(int fbCount) {
        this.fbCount = fbCount;
    }

    public void setFbEnabled(boolean fbEnabled) {
        this.fbEnabled = fbEnabled;
    }

    public void setAdmobPlacementId(String admobPlacementId) {
        this.admobPlacementId = admobPlacementId;
    }

    public void setAdmobAutoLoad(boolean admobAutoLoad) {
        this.admobAutoLoad = admobAutoLoad;
    }

    public void setOurEnabled(boolean ourEnabled) {
        this.ourEnabled = ourEnabled;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setAdmobCount(int admobCount) {
        this.admobCount = admobCount;
    }

    public void setAdmobInterval(int admobInterval) {
        this.admobInterval = admobInterval;
    }

    public void setPsCount(int psCount) {
        this.psCount = psCount;
    }

    public void setPsEnabled(boolean psEnabled) {
        this.psEnabled = psEnabled;
    }

    public void setPsWidth(int psWidth) {
        this.psWidth = psWidth;
    }

    public void setPsHeight(int psHeight) {
        this.psHeight = psHeight;
    }
}
