/*
 * Keeps a foreground service alive that registers LockBroadCastReceiver at runtime for screen-on,
 * screen-off and boot actions, so those broadcasts reach the receiver while the service exists.
 * onCreate first promotes the service to the foreground, using a notification channel on API 26
 * and above, then registers the receiver; onDestroy unregisters that same instance. START_STICKY
 * and a one-shot alarm set in onTaskRemoved bring the service back after the system kills it or
 * the task is swiped away.
 */
package com.Lanvitra.EmojiLockScreen.Services;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.Lanvitra.EmojiLockScreen.R;

public class LockScreenService extends Service {

    /**
     * Kept so onDestroy unregisters exactly the instance registered in onCreate.
     */
    public BroadcastReceiver screenReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Uses NotificationChannel, which exists only from API 26; onCreate calls this only behind
     * that version check.
     */
    @TargetApi(26)
    public final void startForegroundNotification() {
        String NOTIFICATION_CHANNEL_ID = getPackageName();
        String channelName = getString(R.string.app_name);
        // The package name serves as the channel id, so every call reuses one channel.
        // IMPORTANCE_NONE keeps its notifications out of the shade.
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        mBuilder.setOngoing(true);
        mBuilder.setSmallIcon(R.drawable.lock);
        mBuilder.setContentTitle("App is running in background");
        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        mBuilder.setCategory(NotificationCompat.CATEGORY_SERVICE);
        startForeground(2, mBuilder.build());
    }

    @Override
    public void onCreate() {
        // Below API 26 no channel is needed, so a bare Notification is posted with id 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundNotification();
        }
        else
            startForeground(1, new Notification());

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_BOOT_COMPLETED);
        // A fresh receiver is created each time the service is, so its idlePending and idleValue
        // start at their initial values.
        screenReceiver = new LockBroadCastReceiver();
        registerReceiver(screenReceiver, filter);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("#onDestroy", "onDestroy");
        // Must pair with the registerReceiver call in onCreate, because unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        unregisterReceiver(screenReceiver);
        Toast.makeText(this, "Service Start", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart(Intent intent, int startid) {
        super.onStart(intent, startid);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Toast.makeText(this, "Service Start", Toast.LENGTH_SHORT).show();
        Log.e("#onStartCommand", "onStart");
        // START_STICKY asks the system to recreate the service after killing it, which re-runs
        // onCreate and the registration; the intent passed in may then be null.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Toast.makeText(this, "onTaskRemoved", Toast.LENGTH_SHORT).show();
        Log.e("#task", "task");
        Intent intent = new Intent(getApplicationContext(), LockScreenService.class);
        intent.setPackage(getPackageName());
        // Request code 1 with FLAG_ONE_SHOT makes this pending intent usable for a single start.
        PendingIntent mAlarmSender = PendingIntent.getService(getApplicationContext(), 1, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device, so if it is asleep the restart about 1000 ms
        // later waits until it next wakes.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, mAlarmSender);

    }

}
