/*
 * The first onReceive of each instance copies App's repository and notification helper into the
 * NotificationReceiver subclass, and later calls skip the copy.
 */
package notification.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalralin.whatsdeleted.App

/** Hands [NotificationReceiver] the app's repository and notification helper before its first broadcast. */
abstract class ReceiverBase : BroadcastReceiver() {
    private var injected = false

    /**
     * Subclasses must call this before using those fields; a null context, or a subclass other
     * than NotificationReceiver, makes it throw.
     */
    override fun onReceive(context: Context?, intent: Intent) {
        if (!injected) {
            val app = context!!.applicationContext as App
            val receiver = this as NotificationReceiver
            receiver.repository = app.repository
            receiver.notifications = app.notifications
            injected = true
        }
    }
}
