/*
 * Clock view that rewrites its text every whole second. The time is shown at full text size,
 * followed by a new line with month, day and weekday at 40 percent size. Attaching registers a
 * settings observer, rebuilds the format and starts a ticker that reschedules itself on a Handler.
 * Detaching raises a flag that stops the ticker and unregisters the observer. updateFormat writes
 * format on attach and on settings changes, and each tick reads it.
 */
package com.valvatec.lock.keyguard;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.DigitalClock;

import com.valvatec.applock.R;

import java.util.Calendar;

public class MyDigitalClock extends DigitalClock {

    /**
     * Reused by every tick, which resets it to the current time.
     */
    Calendar calendar;
    String format;
    private FormatChangeObserver observer;
    /**
     * Checked by the ticker before drawing; cleared on each attach.
     */
    boolean detached = false;
    Handler handler;
    Runnable ticker;
    Context context = null;

    public MyDigitalClock(Context context) {
        super(context);
        init(context);
    }

    public MyDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Makes the settings observer that, while the view is attached, refreshes the format on a
     * 12/24-hour change.
     */
    private void init(Context context){
        this.context = context;
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        observer = new FormatChangeObserver(this);

        updateFormat();
    }

    @Override
    protected void onAttachedToWindow() {
        detached = false;
        super.onAttachedToWindow();
        // Watches the whole Settings.System tree, descendants included, so any system setting
        // change re-runs updateFormat.
        getContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, observer);
        updateFormat();
        // Created on the attaching thread, so the ticks run there; each attach makes a new one.
        handler = new Handler();

        /**
         * requests a tick on the next hard-second boundary
         */
        ticker = new Runnable() {

            StringBuilder sb = new StringBuilder();

            public void run() {
                if(detached){
                    return;
                }
                calendar.setTimeInMillis(System.currentTimeMillis());
                sb.setLength(0);
                String time = DateFormat.format(format, calendar).toString();
                sb.append(time);
                // MONTH counts from zero, so March 5 gives 3, the month word, 5 and the day word.
                String monthDay = "\n" + (calendar.get(Calendar.MONTH) + 1) + context.getString(R.string.month) + calendar.get(Calendar.DAY_OF_MONTH) + context.getString(R.string.day);
                sb.append(monthDay);
                String weekDay = getDayName(calendar);
                sb.append(weekDay);
                SpannableString creditString = new SpannableString(sb.toString());
                creditString.setSpan(new AbsoluteSizeSpan((int) getTextSize()), 0, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Everything after the time, the date line and the weekday, drops to 40 percent; a
                // 50 px text size gives 20 px.
                creditString.setSpan(new AbsoluteSizeSpan((int) (getTextSize() * 0.4f)), time.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if(!MyDigitalClock.this.get24HourMode()){
                    // In 12-hour mode the last three characters also shrink, such as " AM" in
                    // "9:05 AM" (indices 4 to 7).
                    creditString.setSpan(new AbsoluteSizeSpan((int) (getTextSize() * 0.4f)), time.length()-3, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                setText(creditString);
                invalidate();
                long now = SystemClock.uptimeMillis();
                // Rounds up to the next whole second of uptime: now 12345 gives 13000, and now
                // 13000 gives 14000, so a tick is never posted for the current instant.
                long next = now + (1000 - now % 1000);
                // postAtTime expects the uptimeMillis time base, which is why uptime rather than
                // wall time is used.
                handler.postAtTime(ticker, next);
            }
        };
        // Draws at once instead of waiting for the first boundary, and starts the rescheduling
        // chain.
        ticker.run();
    }
    /**
     * Maps DAY_OF_WEEK to its localized string resource; each of the seven values has a case.
     */
    private String getDayName(Calendar calendar){
        String weekDay = null;
        switch (calendar.get(Calendar.DAY_OF_WEEK)){
            case Calendar.SUNDAY:
                weekDay = context.getString(R.string.sunday);
                break;
            case Calendar.MONDAY:
                weekDay = context.getString(R.string.monday);
                break;
            case Calendar.TUESDAY:
                weekDay = context.getString(R.string.tuesday);
                break;
            case Calendar.WEDNESDAY:
                weekDay = context.getString(R.string.wednesday);
                break;
            case Calendar.THURSDAY:
                weekDay = context.getString(R.string.thursday);
                break;
            case Calendar.FRIDAY:
                weekDay = context.getString(R.string.friday);
                break;
            case Calendar.SATURDAY:
                weekDay = context.getString(R.string.saturday);
                break;
        }
        return weekDay;
    }
    /**
     * Sets the flag, so a pending tick still fires once and then stops without rescheduling, and
     * unregisters the settings observer.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        getContext().getContentResolver().unregisterContentObserver(observer);
    }

    /**
     * Reads the system 12/24-hour setting on every call.
     */
    final boolean get24HourMode() {
        return android.text.format.DateFormat.is24HourFormat(getContext());
    }

    /**
     * 24-hour mode shows the hour from 1 to 24; 12-hour mode shows 1 to 12 and AM or PM, the last
     * three characters the ticker shrinks.
     */
    final void updateFormat() {
        if (get24HourMode()) {
            format = "k:mm";
        } else {
            format = "h:mm aa";
        }
    }

    /**
     * Re-reads the 12/24-hour setting when the system settings change.
     */
    private class FormatChangeObserver extends ContentObserver {
        FormatChangeObserver(MyDigitalClock clock) {
            // The Handler delivers onChange on the looper of the thread that constructs the view.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            // The new format shows from the next tick, at most a second later.
            updateFormat();
        }
    }
}
