package com.valvatec.battery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterfork.ButterFork;

public class BatteryView$$ViewBinder implements ButterFork.ViewBinder<BatteryView> {

    /**
     * Each lookup is a required view: a layout missing any of these ids fails in the lookup
     * instead of leaving a null field.
     */
    public void bind(final ButterFork.Finder finder, final BatteryView target, Object source) {
        target.plugTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.bv_no_plug_tip, "field 'plugTip'"), R.id.bv_no_plug_tip, "field 'plugTip'");
        target.battery = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.bv_battery, "field 'battery'"), R.id.bv_battery, "field 'battery'");
        target.batteryStatus = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.bv_battery_status, "field 'batteryStatus'"), R.id.bv_battery_status, "field 'batteryStatus'");
        target.continuous = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.bv_continue, "field 'continuous'"), R.id.bv_continue, "field 'continuous'");
        target.trickle = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.bv_trickle, "field 'trickle'"), R.id.bv_trickle, "field 'trickle'");
        target.date = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.bv_date, "field 'date'"), R.id.bv_date, "field 'date'");
        target.time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.bv_time, "field 'time'"), R.id.bv_time, "field 'time'");
        target.adView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.bv_ad_view, "field 'adView'"), R.id.bv_ad_view, "field 'adView'");
        target.animateView = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.bv_animate_view, "field 'animateView'"), R.id.bv_animate_view, "field 'animateView'");
        // batteryBac is bound here as well, and the constructor needs it already set when it calls
        // applyTheme.
        target.batteryBac = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.battery_bac, "field 'batteryBac'"), R.id.battery_bac, "field 'batteryBac'");
    }

    /**
     * Nulls every bound field; after this, calls that touch views will throw NullPointerException.
     */
    public void unbind(BatteryView target) {
        target.plugTip = null;
        target.battery = null;
        target.batteryStatus = null;
        target.continuous = null;
        target.trickle = null;
        target.date = null;
        target.time = null;
        target.adView = null;
        target.animateView = null;
        target.batteryBac = null;
    }
}
