/*
 * Posts one alert per notify call. It makes sure the channel exists, wraps a launch of
 * MainActivity in an immutable PendingIntent, and posts with the messenger package as tag and the
 * title's hash as id.
 */
package notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.dalralin.whatsdeleted.R
import com.dalralin.whatsdeleted.ui.main.MainActivity

/** Posts the app's own notifications on its channel; tapping one opens [MainActivity]. */
class NotificationHelper(private val context: Context) {

    /** [app] is the messenger's package, the tag of the notification. */
    fun notify(title: String, text: String, app: String) {
        val manager = NotificationManagerCompat.from(context)
        // Creating an existing channel again keeps the user's settings for it, so doing this on
        // every call only ensures the channel exists before the first post.
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(context.getString(R.string.app_name))
                .build()
        )
        val open = PendingIntent.getActivity(
            context, 0, Intent(context, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        // Tag and id together name the alert, so another notify with the same app and title
        // replaces it rather than adding a second one.
        manager.notify(app, title.hashCode(), notification)
    }

    companion object {
        const val CHANNEL_ID = "deleted_messages"
    }
}
