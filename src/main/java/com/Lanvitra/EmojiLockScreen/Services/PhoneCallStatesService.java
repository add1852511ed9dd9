/*
 * Attaches a CallStateListener, built with this service, to the TelephonyManager for call-state
 * changes while the service runs. It is replaced on every start command and detached on destroy.
 * pendingCallFlag, callInProgress and lockScreenRef are static and shared across instances.
 * locked, shouldRelock and dismissed belong to one instance, so the static accessors for them take
 * that instance as an argument.
 */
package com.Lanvitra.EmojiLockScreen.Services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.Lanvitra.EmojiLockScreen.Activities.LockScreen_Activity;

import unnamed.CallStateListener;

public class PhoneCallStatesService extends Service {
    /**
     * Static and not assigned in this class; whatever is stored here outlives any single service
     * instance.
     */
    public static LockScreen_Activity.UnlockCallback lockScreenRef;
    public PhoneStateListener phoneStateListener;
    public TelephonyManager telephonyManager;
    public static boolean pendingCallFlag;
    public static boolean callInProgress;
    public boolean locked;
    public boolean shouldRelock = true;
    public boolean dismissed = false;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Each new instance begins unlocked, whatever an earlier instance had recorded.
        locked = false;
        telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Detaching the old listener with LISTEN_NONE before replacing it keeps it from also
        // receiving call-state changes.
        if (phoneStateListener != null) telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        phoneStateListener = new CallStateListener(this);
        // Each start command creates and registers a new listener, in place of the earlier one.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Detaching here stops the telephony service from delivering callbacks to a listener that
        // holds this destroyed service.
        if (phoneStateListener != null) telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    public final void showToast(String s)
    {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    public static void displayToast(PhoneCallStatesService s, String message) { s.showToast(message); }

    /**
     * Each setter returns the value it stored, e.g. setCallInProgress(true) yields true, so a call
     * can also serve as a condition.
     */
    public static boolean setPendingCallFlag(boolean b) { return(pendingCallFlag = b); }

    public static boolean getCallInProgress() { return (callInProgress); }

    public static boolean getLocked(PhoneCallStatesService s) { return(s.locked); }

    public static boolean setCallInProgress(boolean b) { return(callInProgress = b); }

    public static boolean setLocked(PhoneCallStatesService s, boolean b) { return(s.locked= b); }

    public static boolean setShouldRelock(PhoneCallStatesService s, boolean b) { return(s.shouldRelock= b); }

    public static boolean setDismissed(PhoneCallStatesService s, boolean b) { return(s.dismissed= b); }
}
