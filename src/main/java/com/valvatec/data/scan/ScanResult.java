/*
 * Holds the counts and flags of one scan and turns them into a score and a list of issue codes.
 */
package com.valvatec.data.scan;

import java.util.ArrayList;

public class ScanResult {
    public int score;
    public ArrayList newVideos;
    public int videoCount;
    public int photoCount;
    public int appCount;
    public int lockedAppCount;
    public int otherCount;
    public boolean hasNetworkAd;
    public boolean hasOurAd;
    public boolean hasFakeItems;
    public boolean hasIntruder;
    public ArrayList newApps;
    public ArrayList newPhotos;

    public String toString() {
        return "score "+score+" fake "+hasFakeItems+" intruder "+hasIntruder+" apps "+appCount+" photo "+photoCount+" video "+videoCount;
    }

    public void setHasOurAd(boolean hasOurAd) {
        this.hasOurAd=hasOurAd;
    }

    public void setHasNetworkAd(boolean hasNetworkAd) {
        this.hasNetworkAd=hasNetworkAd;
    }

    /**
     * Each empty count adds 30 and each flag adds 5: no apps, photos or videos with both flags set
     * gives 100, and the same without either flag gives 90.
     */
    public void computeScore() {
        score=0;
        if (hasFakeItems) score+=5;
        if (hasIntruder) score+=5;
        if (appCount==0) score+=30;
        if (photoCount==0) score+=30;
        if (videoCount==0) score+=30;
    }

    /**
     * Codes are added in a fixed order, 0, 7, 1, 2, 5, 4, 3, each only when its condition holds; 4
     * and 3 are added when their flags are false.
     */
    public ArrayList getIssueTypes() {
        ArrayList issues=new ArrayList();
        if (appCount>0) issues.add(Integer.valueOf(0));
        if (hasNetworkAd) issues.add(Integer.valueOf(7));
        if (photoCount>0) issues.add(Integer.valueOf(1));
        if (videoCount>0) issues.add(Integer.valueOf(2));
        if (hasOurAd) issues.add(Integer.valueOf(5));
        if (!hasFakeItems) issues.add(Integer.valueOf(4));
        if (!hasIntruder) issues.add(Integer.valueOf(3));
        return issues;
    }
}
