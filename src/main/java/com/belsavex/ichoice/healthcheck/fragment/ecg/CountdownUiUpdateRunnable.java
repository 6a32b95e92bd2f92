/*
 * Updates the on-screen measurement clock on the UI thread once per timer tick. In count-up mode
 * it shows elapsed time; otherwise it counts the start time down to zero and then cancels the
 * timer.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import app.util2.DateUtils2;
import app.util.Logger;

import java.util.Calendar;

class CountdownUiUpdateRunnable implements Runnable {
    private final CountdownTimerTask task;

    CountdownUiUpdateRunnable(CountdownTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (this.task.measureTimePosition > 5) {

            int elapsedSeconds = task.setup.owner.count;
            String measureTime="";
            // In "yyyy-MM-dd HH:mm:ss" the hours start at index 11 and the minutes at 14, so the
            // cut point lengthens the text as time passes: 75 s gives "1:15" from index 15, 754 s
            // gives "12:34" from 14, and 3725 s gives "1:02:05" from 12.
            if (elapsedSeconds >= 600 && elapsedSeconds < 3600) {
                measureTime = DateUtils2.format(task.setup.owner.calendar.getTime(), "yyyy-MM-dd HH:mm:ss").substring(14);
            } else if (elapsedSeconds >= 3600 && elapsedSeconds < 36000) {
                measureTime = DateUtils2.format(task.setup.owner.calendar.getTime(), "yyyy-MM-dd HH:mm:ss").substring(12);
            } else if (elapsedSeconds >= 36000) {
                measureTime = DateUtils2.format(task.setup.owner.calendar.getTime(), "yyyy-MM-dd HH:mm:ss").substring(11);
            } else if (elapsedSeconds < 600) {
                measureTime = DateUtils2.format(task.setup.owner.calendar.getTime(), "yyyy-MM-dd HH:mm:ss").substring(15);
            }
            task.setup.owner.ecg_measure_time.setText(measureTime);
            task.setup.owner.calendar.add(Calendar.SECOND, 1);
            task.setup.owner.count = task.setup.owner.count+1;

        } else {
            String measureTime = DateUtils2.format(task.setup.owner.calendar.getTime(), "yyyy-MM-dd HH:mm:ss").substring(15);
            task.setup.owner.ecg_measure_time.setText(measureTime);
            // The countdown began at 01:0m:ss, so "0:00" means 01:00:00 has been reached; the
            // timer stops there instead of stepping back further.
            if (measureTime.equals("0:00")) {
                Logger.info(task.setup.owner.TAG, "倒计时结束");
                task.setup.owner.timer.cancel();
            } else {
                task.setup.owner.calendar.add(Calendar.SECOND, -1);
            }
        }
    }
}
