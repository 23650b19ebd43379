/*
 * Fills the view fields of a BatteryView from an inflated layout and clears them again. bind finds
 * each of the ten fields by its resource id inside source and casts it to the field's declared
 * type. unbind sets the same ten fields back to null. BatteryView calls ButterFork.bind right
 * after inflating and ButterFork.unbind in destroy, so the fields hold views only between those
 * two calls.
 */
package com.valvatec.battery;

import butterfork.ButterFork;

public class BatteryView$$ViewBinder implements ButterFork.ViewBinder<BatteryView> {

    public void bind(final ButterFork.Finder finder, final BatteryView target, Object source) {
        // Each lookup passes the same id and field description to both findRequiredView and
        // castView. A new bound field in BatteryView needs such a pair here and a matching null in
        // unbind.
        target.plugTip = finder.castView(finder.findRequiredView(source, R.id.bv_no_plug_tip, "field 'plugTip'"), R.id.bv_no_plug_tip, "field 'plugTip'");
        target.battery = finder.castView(finder.findRequiredView(source, R.id.bv_battery, "field 'battery'"), R.id.bv_battery, "field 'battery'");
        target.batteryStatus = finder.castView(finder.findRequiredView(source, R.id.bv_battery_status, "field 'batteryStatus'"), R.id.bv_battery_status, "field 'batteryStatus'");
        target.continuous = finder.castView(finder.findRequiredView(source, R.id.bv_continue, "field 'continuous'"), R.id.bv_continue, "field 'continuous'");
        target.trickle = finder.castView(finder.findRequiredView(source, R.id.bv_trickle, "field 'trickle'"), R.id.bv_trickle, "field 'trickle'");
        target.date = finder.castView(finder.findRequiredView(source, R.id.bv_date, "field 'date'"), R.id.bv_date, "field 'date'");
        target.time = finder.castView(finder.findRequiredView(source, R.id.bv_time, "field 'time'"), R.id.bv_time, "field 'time'");
        target.adView = finder.castView(finder.findRequiredView(source, R.id.bv_ad_view, "field 'adView'"), R.id.bv_ad_view, "field 'adView'");
        target.animateView = finder.castView(finder.findRequiredView(source, R.id.bv_animate_view, "field 'animateView'"), R.id.bv_animate_view, "field 'animateView'");
        target.batteryBac = finder.castView(finder.findRequiredView(source, R.id.battery_bac, "field 'batteryBac'"), R.id.battery_bac, "field 'batteryBac'");
    }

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
