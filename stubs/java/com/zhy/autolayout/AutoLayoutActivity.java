/*
 * Stand-in for AutoLayout's com.zhy.autolayout.AutoLayoutActivity, the base of the app's
 * activities. The library scales pixel sizes written for a design screen to the real screen; the
 * app's layouts here use dp, so nothing is scaled and this is a plain AppCompatActivity.
 */
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
