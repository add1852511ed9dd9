/*
 * Reacts to phone call states for PhoneCallStatesService. A ringing or off-hook state marks a call
 * in progress and finishes a showing lock screen through its callback. The idle state relaunches
 * the lock screen only if one was finished that way and the service's shouldRelock allows it.
 */
package unnamed;

import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.Lanvitra.EmojiLockScreen.Activities.LockScreen_Activity;
import com.Lanvitra.EmojiLockScreen.Services.PhoneCallStatesService;

/**
 * Steps the lock screen aside when a call rings or is answered, and brings it back when the call
 * ends.
 */
public class CallStateListener extends PhoneStateListener {

    public PhoneCallStatesService service;

    public CallStateListener(PhoneCallStatesService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            if (PhoneCallStatesService.getCallInProgress() && PhoneCallStatesService.getLocked(service)
                    && service.shouldRelock) {
                Intent i = new Intent(service, LockScreen_Activity.class);
                // This flag is needed because the start comes from a service context, which has no
                // task of its own.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(i);
            }
            // Both flags were read above before being reset here, so the next call starts clean.
            PhoneCallStatesService.setCallInProgress(false);
            PhoneCallStatesService.setLocked(service, false);
        } else {
            PhoneCallStatesService.setCallInProgress(true);
            if (PhoneCallStatesService.lockScreenRef != null) {
                PhoneCallStatesService.lockScreenRef.unlock();
                // Set only when a lock screen was actually finished, so a call with no lock screen
                // up brings none back afterwards.
                PhoneCallStatesService.setLocked(service, true);
            }
        }
    }
}
