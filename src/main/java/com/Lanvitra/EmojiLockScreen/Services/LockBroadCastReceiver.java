/*
 * Brings up LockScreen_Activity in response to screen-on, screen-off and boot-completed
 * broadcasts. The "lock" preference can switch all of this off, and above API 22 nothing happens
 * unless the app may draw overlays. Screen-off has an idle path governed by idlePending and
 * idleValue. Boot goes to handleReboot, which reads the preferences field loaded in onReceive and
 * then either starts LockScreenService and shows the lock screen, or stops the service.
 */
package com.Lanvitra.EmojiLockScreen.Services;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.Lanvitra.EmojiLockScreen.Activities.LockScreen_Activity;

public class LockBroadCastReceiver extends BroadcastReceiver {

    public SharedPreferences preferences;
    public boolean idleValue = true;
    public boolean idlePending = false;

    @SuppressLint("WrongConstant")
    @Override
    public void onReceive(Context context, Intent intent) {

        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // "lock" defaults to true, so a device with no saved preference still gets the lock
        // screen. Only an explicit false disables every branch below.
        if(preferences.getBoolean("lock", true) == false)
            return;

        //ne dela v ozadju od androida 6.0 naprej
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !Settings.canDrawOverlays(context))
            return;

        if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

            Intent i = new Intent(context, LockScreen_Activity.class);
            // NEW_TASK is required to start an activity from a receiver's non-activity context.
            // CLEAR_TOP reuses a running lock screen in the task and clears the activities above
            // it, rather than stacking another copy.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);

        //KOGAR UPORABNIK UGASNE EKRAN
        }else if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
            // idlePending starts false, so by default every screen-off reaches the unconditional
            // launch after this block. When it is set, the launch depends on idleValue, and
            // idlePending is cleared only after a launch.
            if(idlePending == true)
            {
                Log.e("STATUS", "IDLE VALUE: " + String.valueOf(idleValue));
                if(idleValue == true)
                {
                    Log.e("#status_idle", "status_idle");
                    Intent i = new Intent(context, LockScreen_Activity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                    idlePending = false;
                }
                // Returning here keeps the idle path from falling through to the launch below, so
                // one screen-off starts the activity at most once.
                return;
            }

            Intent i = new Intent(context, LockScreen_Activity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        //KOGAR TELEFON BOOTA (USPE USPEŠEN ZAGON)
        }else if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){

            handleReboot(context);
        }
    }


    /**
     * Relies on the preferences field assigned at the top of onReceive, so it must run after that
     * assignment.
     */
    public final void handleReboot(Context context)
    {
        Log.e("#Reboot", "Reboot");

        boolean pat = preferences.getBoolean("pat", true);

        // With "pat" true or unset, the service is started so it registers for screen events, and
        // the lock screen is shown at once. Otherwise any running service is stopped.
        if(pat)
        {
            context.startService(new Intent(context, LockScreenService.class));

            Intent i = new Intent(context, LockScreen_Activity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        }
        else
        {
            Intent intent = new Intent(context, LockScreenService.class);
            context.stopService(intent);
        }
    }

}
