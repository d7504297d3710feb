// Stand-in for Firebase Cloud Messaging (a Google service that can't be had here): a Service that
// turns the extras of the Intent it is started with into a RemoteMessage. The extra "from" is the
// sender, "notification_body" the notification's body, every other String extra a data entry.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    public FirebaseMessagingService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            if (!key.equals("from") && !key.equals("notification_body") && extras.get(key) instanceof String)
                data.put(key, extras.getString(key));
        }
        String body = extras.getString("notification_body");
        onMessageReceived(new RemoteMessage(extras.getString("from"), data,
                body != null ? new RemoteMessage.Notification(body) : null));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /**
     * Never called here; Firebase calls it when a token is issued.
     */
    public void onNewToken(String token) {
    }
}
