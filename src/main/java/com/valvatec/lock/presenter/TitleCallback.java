/*
 * Lets a fragment set its host's title, subtitle and selected-item count.
 */
package com.valvatec.lock.presenter;

public interface TitleCallback {
    void setSelectedCount(int count);
    void setSubtitle(String subTitle);
    void setTitleText(String title);
}
