/*
 * Runs the real MainActivity over rows saved through the repository, checking each chat row's
 * text, chip, date and picture, then opening one chat and going back. A second test checks that a
 * reused message row drops the deleted background.
 */
package com.dalralin.whatsdeleted

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.deleted.MessageListAdapter
import com.dalralin.whatsdeleted.data.model.Chat
import com.dalralin.whatsdeleted.ui.main.MainActivity
import com.google.android.material.chip.Chip
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * Captured once so that saved times and the times formatted in assertions agree.
     */
    private val now = System.currentTimeMillis()
    private fun hoursAgo(hours: Long) = now - TimeUnit.HOURS.toMillis(hours)

    @Test
    fun listShowsChatsAndOpensOneChatUntilBack() {
        val repository = app.repository
        runBlocking {
            // Saves Carl 72 hours ago from a package with no chip, Bob's group 20 hours ago, and
            // Ann twice, with her older message flagged deleted.
            repository.saveMessage(Chat("c", "Carl", "long ago", hoursAgo(72), "com.example.chat"))
            repository.saveMessage(Chat("b", "Bob", "yesterday's", hoursAgo(20), "org.telegram.messenger", isGroup = true))
            repository.saveMessage(Chat("a1", "Ann", "first", hoursAgo(2), "com.whatsapp"))
            repository.messageIsDeleted("a1")
            repository.saveMessage(Chat("a2", "Ann", "second", hoursAgo(1), "com.whatsapp"))
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.chats)
        // Expects three rows, because Ann's two messages share one chat row.
        waitUntil { list.childCount == 3 }

        fun row(i: Int) = list.getChildAt(i)
        fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()
        // Rows are ordered by newest message: Ann (1 hour), Bob (20), Carl (72). Ann's row shows
        // her newest text.
        assertEquals(listOf("Ann", "Bob", "Carl"), (0..2).map { text(row(it), R.id.user) })
        assertEquals("second", text(row(0), R.id.last_message))
        assertEquals("WhatsApp", text(row(0), R.id.fromApp))
        assertEquals("Telegram", text(row(1), R.id.fromApp))
        assertEquals(View.GONE, row(2).findViewById<Chip>(R.id.fromApp).visibility)
        // The date format follows age: a clock time for 1 hour ago, "Yesterday" for 20 hours, a
        // full date for 72.
        assertEquals(SimpleDateFormat("hh:mm aa", Locale.getDefault()).format(hoursAgo(1)), text(row(0), R.id.date))
        assertEquals("Yesterday", text(row(1), R.id.date))
        assertEquals(SimpleDateFormat("MM-dd-yyyy", Locale.getDefault()).format(hoursAgo(72)), text(row(2), R.id.date))
        val image = { i: Int -> shadowOf(row(i).findViewById<ImageView>(R.id.image).drawable).createdFromResId }
        assertEquals(R.drawable.chat_user, image(0))
        assertEquals(R.drawable.chat_group, image(1))

        // The click goes through ChatClickListener, and the wait covers the fragment transaction
        // and the messages' background load.
        row(0).performClick()
        waitUntil { activity.findViewById<RecyclerView>(R.id.recyclerView)?.childCount == 2 }
        val messages = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The open chat's user becomes the title, and the list behind it is hidden.
        assertEquals("Ann", activity.supportActionBar!!.title)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading).visibility)
        assertFalse(list.isShown)
        // Messages are newest first, and only the deleted one has the deleted background.
        assertEquals(listOf("second", "first"), (0..1).map { text(messages.getChildAt(it), R.id.message) })
        assertNull(messages.getChildAt(0).background)
        assertEquals(R.drawable.deleted_message_background, shadowOf(messages.getChildAt(1).background).createdFromResId)

        // Back pops the fragment, and the back stack listener shows the list again and restores
        // the app name as title.
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { list.isShown }
        assertEquals(activity.getString(R.string.app_name), activity.supportActionBar!!.title)
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
    }

    @Test
    fun recycledMessageRowLosesTheDeletedBackground() {
        val adapter = MessageListAdapter()
        adapter.submitList(listOf(Chat("d", "Ann", "gone", 1, "com.whatsapp", isDeleted = true), Chat("k", "Ann", "kept", 2, "com.whatsapp")))
        val holder = adapter.onCreateViewHolder(FrameLayout(app), 0)
        // The deleted message binds first and the kept one second into the same holder, so binding
        // must clear the background as well as set it.
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)
        assertNull(holder.itemView.background)
    }
}
