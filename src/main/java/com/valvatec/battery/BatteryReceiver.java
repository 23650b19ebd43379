package com.valvatec.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.example.xiala.DialogActivity;
import com.valvatec.data.Preference;

/**
 * Routes screen and power broadcasts to BatteryService: the charging screen only when battery
 * setting is on and lock_screen is false, the keyguard on screen events when lock_screen is true.
 */
public class BatteryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("haha", "receive " + intent);
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()) ||
                Intent.ACTION_USER_PRESENT.equals(intent.getAction()) ||
                Intent.ACTION_SCREEN_OFF.equals(intent.getAction())
                ) {
            Log.e("haha", "now here");
                // With a secret set and the "Lock screen" entry locked, the keyguard shows.
                if (Preference.hasConfigInt() && Preference.getPrefs().getBoolean("lock_screen", true)) {
                    BatteryService.showKeyguard(context);
                }

                if (Preference.isBatterySetting()) {
                    if (!Preference.getPrefs().getBoolean("lock_screen", true)) {
                        // Every screen event, including SCREEN_OFF, is sent as "on".
                        BatteryService.updateScreen(context, true);
                    }
                }
        } else {
            if (Preference.isBatterySetting()) {
                if (!Preference.getPrefs().getBoolean("lock_screen", true)) {
                    // Any broadcast other than a screen event counts as disconnected unless it is
                    // POWER_CONNECTED.
                    BatteryService.updateCharging(context, Intent.ACTION_POWER_CONNECTED.equals(intent.getAction()));
                }
            } else {
                // With battery setting off, DialogActivity opens while "chargingtim" is at most 3.
                // That value defaults to 1.
                if (Preference.getPrefs().getInt("chargingtim",1)<=3) {
                    Intent dialogIntent = new Intent(context, DialogActivity.class);
                    // NEW_TASK is required to start an activity from a receiver context.
                    dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(dialogIntent);
                }
            }
        }
    }
}
