package com.valvatec.data;

import java.io.Serializable;

/**
 * One row of the intruder list: a day header, the rating row, or a photo taken while someone
 * tried to open packageName.
 */
public class IntruderEntity implements Serializable {
    public boolean isHeader;
    public boolean isRateItem;
    /** Header: the day, "yyyy/MM/dd"; photo: the capture time, "yyyy/MM/dd HH:mm:ss". */
    public String date;
    public String day;
    public String imagePath;
    public String packageName;
    public long time;
}
