/*
 * Handles two broadcasts. After the device boots it re-arms the pill and ECG alarms that
 * preferences enable. On the app's alarm action it posts a notification and arms the next alarm of
 * the same kind. PillAlertScheduler supplies the two request codes that tell pill and ECG alarms
 * apart.
 */
package com.belsavex.ichoice.receiver;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.PermissionUtil;

import app.util2.PrefsUtils;
import app.tallavo.alert.PillAlertScheduler;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {
    private static final String TAG = AlarmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        PillAlertScheduler pillAlertScheduler = new PillAlertScheduler();
        if(action.equals(Intent.ACTION_BOOT_COMPLETED)){
            boolean pharmacyPhoneAlert;
            // A stored pill preference wins when present; only its default changes: true when both
            // calendar permissions are granted, false when either is denied. Below Android M the
            // default is true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] permissions = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
                List<String> deniedList = PermissionUtil.getDeniedPermissions(context, permissions);
                if(deniedList.size() == 0){
                    pharmacyPhoneAlert = (boolean)PrefsUtils.get(context, "tallavo_alert_pill_phone",true);
                }else{
                    pharmacyPhoneAlert = (boolean)PrefsUtils.get(context, "tallavo_alert_pill_phone",false);
                }
            } else {
                pharmacyPhoneAlert = (boolean)PrefsUtils.get(context, "tallavo_alert_pill_phone",true);
            }
            try {
                if(pharmacyPhoneAlert){
                    pillAlertScheduler.schedulePillAlarm(context);
                }
                // ECG alerts default to off whatever the permissions.
                boolean ecgPhoneAlert = (boolean)PrefsUtils.get(context, "tallavo_alert_ecg_phone",false);
                if(ecgPhoneAlert){
                    pillAlertScheduler.scheduleNextEcgAlarm(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(action.equals("com.belsavex.ichoice.action.alarm")){
            // An intent without this extra is treated as a pill alarm.
            int requestCode = intent.getIntExtra("requestCode",pillAlertScheduler.pillRequestCode);
            String msg = intent.getStringExtra("content");
            // The content "no_alarm" suppresses the notification, but the rescheduling below still
            // runs.
            if(!msg.equals("no_alarm")){
                String title = "";
                // For a code that matches neither alarm the title stays empty.
                if(requestCode == pillAlertScheduler.pillRequestCode){
                    title = context.getResources().getString(R.string.take_medicine);
                }else if(requestCode == pillAlertScheduler.ecgRequestCode){
                    title = context.getResources().getString(R.string.tallavo_ecg_alert_title);
                }
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Android O and later require a channel; creating one with an existing id does not
                // add a second channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel("channel_ichoice_id",
                            "channel_ichoice_name", NotificationManager.IMPORTANCE_HIGH);
                    notificationManager.createNotificationChannel(channel);
                }
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_ichoice_id");
                builder.setSmallIcon(R.mipmap.icon)
                        .setContentTitle(title)
                        .setContentText(msg)
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                // The request code doubles as notification id, so a new pill notification replaces
                // an earlier pill one while pill and ECG notifications can show together.
                notificationManager.notify(requestCode, builder.build());
            }
            try {
                // Arming the next alarm from inside the alarm keeps the series going; an unknown
                // code ends its chain here.
                if(requestCode == pillAlertScheduler.pillRequestCode){
                    pillAlertScheduler.schedulePillAlarm(context);
                }else if(requestCode == pillAlertScheduler.ecgRequestCode){
                    pillAlertScheduler.scheduleNextEcgAlarm(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
