/*
 * Feeds built notifications straight into NLService's onNotificationPosted, then reads back
 * through App's repository what was stored and counts the alerts posted. Storage happens off the
 * main thread, so each check first waits.
 */
package com.dalralin.whatsdeleted

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Process
import android.service.notification.StatusBarNotification
import com.dalralin.whatsdeleted.services.NLService
import filter.MessageFilter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CaptureTest {
    /**
     * Each test gets a new instance and a fresh application, so the database starts empty.
     */
    private val service = Robolectric.buildService(NLService::class.java).create().get()
    private val repository get() = app.repository
    private val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val notifications = shadowOf(manager)

    /**
     * The package decides whether the post is captured. The title and text become user and
     * message, and time serves as both the notification's when and the post time.
     */
    private fun post(pkg: String, title: String, text: String, time: Long = 1000) {
        val notification = Notification.Builder(app, "test")
            .setContentTitle(title).setContentText(text).setWhen(time).build()
        service.onNotificationPosted(
            StatusBarNotification(pkg, pkg, 1, null, 0, 0, 0, notification, Process.myUserHandle(), time)
        )
    }

    /**
     * Returns null until something is stored for the user, which is what the waits poll for.
     */
    private fun last(user: String) = runBlocking { repository.lastMessage(user) }

    @Test
    fun personalMessageIsStoredUnderItsTitle() {
        post("com.whatsapp", "Ann", "hello", 1234)
        waitUntil { last("Ann") != null }
        val chat = runBlocking { repository.fetchMessagesByUser("Ann", "com.whatsapp") }.await().single()
        assertEquals("hello", chat.message)
        // The stored time is the notification's when, 1234, and a plain title is not a group.
        assertEquals(1234, chat.time)
        assertFalse(chat.isGroup)
    }

    @Test
    fun groupTitleIsStoredAsTheGroupWithTheSender() {
        // "Family (3 messages): Ann" yields the user "Family", and the sender moves into the
        // message as "Ann: dinner?" with isGroup set.
        post("org.telegram.messenger", "Family (3 messages): Ann", "dinner?")
        waitUntil { last("Family") != null }
        val chat = runBlocking { repository.fetchMessagesByUser("Family", "org.telegram.messenger") }.await().single()
        assertEquals("Ann: dinner?", chat.message)
        assertTrue(chat.isGroup)
    }

    @Test
    fun otherPackagesAndSummariesStoreNothing() {
        // Only Bob is stored. The first package is not handled, and the second post's title is a
        // messenger name and its text a summary count.
        post("com.example.mail", "Eve", "invoice")
        post("com.whatsapp", "WhatsApp", "3 new messages")
        post("org.thoughtcrime.securesms", "Bob", "hi")
        waitUntil { last("Bob") != null }
        // Bob being stored does not prove the first two posts are done, so settle gives them time
        // before the single-row check.
        settle()
        assertEquals(listOf("Bob"), runBlocking { repository.fetchChats() }.await().map { it.user })
    }

    @Test
    fun deletionFlagsTheNewestMessageAndAlertsOncePerMessage() {
        post("com.whatsapp", "Bob", "see you", 1000)
        waitUntil { last("Bob") != null }

        // A deleted-message notice is not stored itself; it flags Bob's newest message and posts
        // one alert.
        post("com.whatsapp", "Bob", app.getString(R.string.deleted_message), 2000)
        waitUntil { last("Bob")!!.isDeleted && notifications.size() == 1 }
        val alert = notifications.allNotifications.single()
        assertEquals("Bob deleted a message", alert.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals("see you", last("Bob")!!.message)

        manager.cancelAll()
        // A second notice for the already flagged message must post nothing, so each message
        // alerts at most once.
        post("com.whatsapp", "Bob", app.getString(R.string.deleted_message), 3000)
        settle()
        assertEquals(0, notifications.size())
    }

    @Test
    fun filterRejectsWhatIsNotAMessage() {
        // Both notice forms must equal the app's strings exactly, and summary counts are covered
        // in singular and plural.
        for (text in listOf("", " ", "null", "WhatsApp", "WhatsApp Business", "Telegram", "Signal",
                "This message was deleted", "This message was deleted.", "1 new message", "5 messages from 2 chats")) {
            assertFalse(text, MessageFilter.isValid(text))
        }
        assertTrue(MessageFilter.isValid("Family (3 messages): Ann"))
    }
}
