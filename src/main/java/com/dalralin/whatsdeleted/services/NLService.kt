/*
 * Listens for posted notifications, keeps those whose package is one of four messaging apps, and
 * rebroadcasts their time, title, text and package inside this app under the
 * "com.dalralin.whatsdeleted" action. The NotificationReceiver registered in onCreate hears these
 * broadcasts only between onCreate and onDestroy.
 */
package com.dalralin.whatsdeleted.services

import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import androidx.core.content.ContextCompat
import com.dalralin.whatsdeleted.R
import notification.receiver.NotificationReceiver
import filter.MessageFilter

/**
 * Forwards notifications from the listed messaging apps to this app's own receiver as
 * "com.dalralin.whatsdeleted" broadcasts.
 */
class NLService : NotificationListenerService() {

    /**
     * Registered at runtime in onCreate and unregistered in onDestroy, so it lives as long as this
     * service does.
     */
    private val receiver = NotificationReceiver()

    override fun onCreate() {
        super.onCreate()
        val filter = IntentFilter()
        filter.addAction("com.dalralin.whatsdeleted")
        // RECEIVER_NOT_EXPORTED keeps broadcasts with this action sent by other apps from reaching
        // the receiver.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onDestroy() {
        super.onDestroy()
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // that case is ignored so teardown still finishes.
        try {
            unregisterReceiver(receiver)
        } catch (_: IllegalArgumentException) {}
    }

    override fun onBind(intent: Intent?): IBinder? {
        return super.onBind(intent)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY
    }

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        super.onNotificationPosted(sbn)

        // A null notification is skipped.
        sbn?.let { notification ->
            // Only notifications from the supported messaging apps are handled
            val isMessenger = arrayOf(
                "com.whatsapp",
                "com.whatsapp.w4b",
                "org.telegram.messenger",
                "org.thoughtcrime.securesms"
            ).any { packageName ->
                notification.packageName == packageName
            }

            if (isMessenger) {
                val messagePostedIntent = Intent("com.dalralin.whatsdeleted")
                // Limiting the intent to this app's own package keeps message content from being
                // delivered to other apps.
                messagePostedIntent.setPackage(this@NLService.packageName)
                val extras = sbn.notification.extras

                val title = extras.getString("android.title")
                // String interpolation turns a missing text into the string "null", so message is
                // never null and the comparisons below need no null check.
                val message = "${extras.getCharSequence("android.text")}"
                val app = sbn.packageName

                // when is the notification's timestamp in milliseconds since the epoch.
                messagePostedIntent.putExtra("time", sbn.notification.`when`)
                messagePostedIntent.putExtra("title", title)
                messagePostedIntent.putExtra("text", message)
                messagePostedIntent.putExtra("app", app)

                // A null title, or one MessageFilter.isValid rejects, skips this broadcast.
                if (title != null && MessageFilter.isValid(title)) {
                    sendBroadcast(messagePostedIntent)
                }

                // The same intent is reused, so a deletion notice with a valid title is broadcast
                // twice, first without and then with isDeleted, both carrying the same time,
                // title, text and app; this second send does not check the title, so it goes out
                // even when the title is null.
                if (message == getString(R.string.deleted_message) || message == getString(R.string.signal_deleted_message)) {
                    messagePostedIntent.putExtra("isDeleted", true)
                    messagePostedIntent.putExtra("title", title)
                    sendBroadcast(messagePostedIntent)
                }
            }
        }
    }

}
