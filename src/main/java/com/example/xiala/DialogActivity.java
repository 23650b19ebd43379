package com.example.xiala;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatec.applock.R;
import com.valvatec.data.Preference;

/**
 * The prompt BatteryReceiver shows on a power event while the charging screen is off: it offers to
 * turn the charging screen on. Each showing counts up "chargingtim", which the receiver lets
 * through while it is at most 3.
 */
public class DialogActivity extends Activity implements View.OnClickListener {
    Button enableButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = Preference.getPrefs();
        prefs.edit().putInt("chargingtim", prefs.getInt("chargingtim", 1) + 1).apply();
        setTitle(R.string.setting_category_battery);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(this);
        message.setText(R.string.setting_category_battery_desc);
        layout.addView(message);
        LinearLayout buttons = new LinearLayout(this);
        Button laterButton = new Button(this);
        laterButton.setText(R.string.later);
        laterButton.setOnClickListener(this);
        buttons.addView(laterButton);
        enableButton = new Button(this);
        enableButton.setText(android.R.string.ok);
        enableButton.setOnClickListener(this);
        buttons.addView(enableButton);
        layout.addView(buttons);
        setContentView(layout);
    }

    /** OK turns the charging screen on; either button closes the prompt. */
    @Override
    public void onClick(View v) {
        if (v == enableButton) {
            Preference.setBatterySetting(true);
        }
        finish();
    }
}
