/*
 * Stand-in for AutoLayout's com.zhy.autolayout.utils.AutoUtils. autoSize(View) scales a view
 * inflated outside an AutoLayoutActivity's layouts (list and grid rows) from design-screen pixels;
 * as in AutoLayoutActivity, sizes here are in dp, so it leaves the view as it is.
 */
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {
    private AutoUtils() {
    }

    public static void autoSize(View view) {
    }
}
