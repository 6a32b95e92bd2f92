/*
 * Updates the on-screen clock once per tick on the UI thread, counting up from zero in the
 * open-ended mode and counting down to 0:00 otherwise, then cancelling the timer.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import app.util2.DateUtils2;
import app.util.Logger;

import java.util.Calendar;

public class TimeDisplayRunnable implements Runnable {
    public final MeasureTimerTask timerTask;
    public TimeDisplayRunnable(final MeasureTimerTask timerTask) {
        this.timerTask = timerTask;
    }
    @Override
    public void run() {
        String measureTime = "";
        // Picks a substring of the formatted time by elapsed seconds: under 600 shows m:ss from
        // index 15, under 3600 mm:ss from index 14, under 36000 h:mm:ss from index 12, and after
        // that HH:mm:ss from index 11.
        if (timerTask.measureTimePosition > 5) {
            if (timerTask.layoutRunnable.outer.count >= 600 && timerTask.layoutRunnable.outer.count < 3600) {
                measureTime = DateUtils2.formatDate(timerTask.layoutRunnable.outer.calendar.getTime(), "yyyy-MM-dd HH:mm:ss").substring(14);
            } else if (timerTask.layoutRunnable.outer.count >= 3600 && timerTask.layoutRunnable.outer.count < 36000) {
                measureTime = DateUtils2.formatDate(timerTask.layoutRunnable.outer.calendar.getTime(), "yyyy-MM-dd HH:mm:ss").substring(12);
            } else if (timerTask.layoutRunnable.outer.count >= 36000) {
                measureTime = DateUtils2.formatDate(timerTask.layoutRunnable.outer.calendar.getTime(), "yyyy-MM-dd HH:mm:ss").substring(11);
            } else if (timerTask.layoutRunnable.outer.count < 600) {
                measureTime = DateUtils2.formatDate(timerTask.layoutRunnable.outer.calendar.getTime(), "yyyy-MM-dd HH:mm:ss").substring(15);
            }
            timerTask.layoutRunnable.outer.ecg_measure_time.setText(measureTime);
            timerTask.layoutRunnable.outer.calendar.add(Calendar.SECOND, 1);
            timerTask.layoutRunnable.outer.count++;
        } else {
            // For 2000-01-01 01:00:30 this shows 0:30; the clock steps back one second after each
            // display, and the tick that shows 0:00 cancels the timer instead.
            measureTime = DateUtils2.formatDate(timerTask.layoutRunnable.outer.calendar.getTime(), "yyyy-MM-dd HH:mm:ss").substring(15);
            timerTask.layoutRunnable.outer.ecg_measure_time.setText(measureTime);
            if (measureTime.equals("0:00")) {
                Logger.info(timerTask.layoutRunnable.outer.TAG, "倒计时结束");
                timerTask.layoutRunnable.outer.timer.cancel();
            } else {
                timerTask.layoutRunnable.outer.calendar.add(Calendar.SECOND, -1);
            }
        }
    }
}
