/*
 * Shows the main layout and starts BatteryService with an explicit intent each time the activity
 * is created.
 */
package com.valvatec.battery;

import android.content.Intent;
import android.os.Bundle;

import com.zhy.autolayout.AutoLayoutActivity;

public class MainActivity extends AutoLayoutActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Intent intent = new Intent(getApplicationContext(), BatteryService.class);
        startService(intent);
    }
}
