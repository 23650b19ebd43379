/*
 * Holds the fields of a battery-changed intent and estimates the remaining charge or discharge
 * time in seconds. The constructor reads the intent, seeds a per-level charge rate from the
 * battery capacity and plug type, and sets a default discharge time of 900 s per level. After each
 * update, updateEstimate blends samples from LevelStep.measure into those rates, averaging each
 * accepted sample with the old value. getRemainingTime multiplies the current rate by the levels
 * still to go, and getHours and getMinutes split that total.
 */
package com.valvatec.battery;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.android.internal.os.PowerProfile;

public class BatteryEntry {

    public int status;
    public int scale;
    public int level;
    public int plugged;
    public int voltage;
    public int health;
    public int temperature;
    public String technology;

    private boolean charging;
    private int dischargeTime;
    private int chargeRate;
    private int capacity;
    LevelStep chargeStep;
    LevelStep dischargeStep;

    public BatteryEntry(Context context, Intent intent) {
        update(intent);
        initEstimates(context);
        updateEstimate();
    }

    private void initEstimates(Context context) {
        capacity = (int) new PowerProfile(context).getBatteryCapacity();
        int factor = getPluggedFactor();
        // Seconds per level at charge start; for 3000 mAh on AC, 3000 / 1000 = 3, then × 3600 /
        // 100 gives 108. The integer division comes first, so 2500 mAh also gives 2 and then 72.
        chargeRate = capacity / factor * 3600 / 100;
        chargeStep = new LevelStep();
        dischargeStep = new LevelStep();
        chargeStep.reset(level);
        dischargeStep.reset(level);

        dischargeTime = 900;
    }

    public int getPercent() {
        // Level 45 on scale 100 gives 45; a missing or zero scale is treated as 100.
        return (int) ((level / (scale <= 0 ? 100f : scale)) * 100f);
    }

    public int getRemainingTime() {
        if (charging) {
            // E.g. 108 × (100 − 45) = 5940 s, which getHours and getMinutes show as 1 h 39 min.
            return chargeRate * (scale - level);
        } else {
            return dischargeTime * level;
        }
    }

    public final int getHours(int time) {
        return time / 3600;
    }

    public final int getMinutes(int time) {
        return (time % 3600) / 60;
    }

    /**
     * Missing int extras become -1 and a missing technology becomes null.
     */
    public void update(Intent intent) {
        status = intent.getIntExtra("status", -1);
        scale = intent.getIntExtra("scale", -1);
        level = intent.getIntExtra("level", -1);
        plugged = intent.getIntExtra("plugged", -1);
        voltage = intent.getIntExtra("voltage", -1);
        health = intent.getIntExtra("health", -1);
        temperature = intent.getIntExtra("temperature", -1);
        technology = intent.getStringExtra("technology");
    }

    public void updateEstimate() {
        // Only 0 counts as on battery; a missing plugged value (-1) is treated as charging.
        if (plugged == 0) {
            charging = false;
            int time = dischargeStep.measure(level);
            if (time > 0 && time < 10000) {
                dischargeTime = (time + dischargeTime) / 2;
            }
        } else {
            charging = true;
            int time = chargeStep.measure(level);
            // Besides the 0 to 10000 bounds, the sample must lie strictly between half and double
            // the current rate; at rate 108 only 55 to 215 is accepted.
            if (time > 0 && time < 10000 && time > (chargeRate >> 1) && time < (chargeRate << 1)) {
                chargeRate = (time + chargeRate) / 2;
            }
        }
    }

    public boolean isCharging() {
        return charging;
    }

    public int getPluggedFactor() {
        int factor;
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                factor = 1000;
                break;

            case BatteryManager.BATTERY_PLUGGED_USB:
                factor = 600;
                break;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                factor = 800;
                break;
            // Unplugged, missing and unknown plug types all get 500.
            default:
                factor = 500;
        }
        return factor;
    }

}
