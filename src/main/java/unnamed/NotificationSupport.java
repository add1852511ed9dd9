package unnamed;

import android.app.Notification;
import android.content.Context;

/**
 * Notification building for API 26 and up, where a notification belongs to a channel.
 */
public class NotificationSupport {

    public static class Builder extends Notification.Builder {

        public Builder(Context context, String channelId) {
            super(context, channelId);
        }
    }
}
