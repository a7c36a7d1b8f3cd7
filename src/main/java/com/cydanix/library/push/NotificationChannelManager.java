/*
 * Registers a channel whose id and name are both Default, at default importance, only on API 26
 * and above, where NotificationChannel exists; older devices get no call at all.
 */
package com.cydanix.library.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationChannelManager {

    public void createDefaultNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel("Default", "Default", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
