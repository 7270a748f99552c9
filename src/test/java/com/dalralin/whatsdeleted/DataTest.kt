/*
 * Exercises ChatRepository on the app's real Room database: which saves it keeps, how deletion is
 * flagged, how the two fetches order rows, and opening a version 3 file.
 */
package com.dalralin.whatsdeleted

import android.database.sqlite.SQLiteDatabase
import com.dalralin.whatsdeleted.data.model.Chat
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataTest {
    private val repository get() = app.repository

    @Test
    fun saveKeepsNewMessagesAndDropsRepeatsAndFilteredOnes() = runBlocking {
        // a2 repeats a1's text for the same user and a3 is a summary, so both are dropped and a1
        // stays newest; a repeat is judged by text, not by id.
        repository.saveMessage(Chat("a1", "Ann", "hi", 1000, "com.whatsapp"))
        repository.saveMessage(Chat("a2", "Ann", "hi", 2000, "com.whatsapp"))
        repository.saveMessage(Chat("a3", "Ann", "3 new messages", 3000, "com.whatsapp"))
        assertEquals("a1", repository.lastMessage("Ann")!!.id)

        repository.saveMessage(Chat("a4", "Ann", "later", 4000, "com.whatsapp"))
        val last = repository.lastMessage("Ann")!!
        assertEquals("later", last.message)
        assertFalse(last.isDeleted)

        // Flags the row by id, and the next lastMessage reports it as deleted.
        repository.messageIsDeleted(last.id)
        assertTrue(repository.lastMessage("Ann")!!.isDeleted)
    }

    @Test
    fun fetchesOneUsersMessagesAndOneRowPerUserAndApp() {
        runBlocking {
            repository.saveMessage(Chat("1", "Ann", "old", 1000, "com.whatsapp"))
            repository.saveMessage(Chat("2", "Ann", "other app", 2000, "org.telegram.messenger"))
            repository.saveMessage(Chat("3", "Bob", "bob", 3000, "com.whatsapp"))
            repository.saveMessage(Chat("4", "Ann", "new", 4000, "com.whatsapp"))
        }
        // Only Ann's rows for that app come back, newest first: new at 4000 before old at 1000.
        val messages = runBlocking { repository.fetchMessagesByUser("Ann", "com.whatsapp") }.await()
        assertEquals(listOf("new", "old"), messages.map { it.message })

        // Gives one row per user and app, ordered by newest message: Ann's first app (4000), then
        // Bob (3000), then Ann's other app (2000).
        val chats = runBlocking { repository.fetchChats() }.await()
        assertEquals(
            listOf("Ann com.whatsapp", "Bob com.whatsapp", "Ann org.telegram.messenger"),
            chats.map { "${it.user} ${it.app}" }
        )
    }

    @Test
    fun versionThreeFileOpensAtVersionFourWithItsRows() {
        val file = app.getDatabasePath(App.DATABASE_NAME)
        // The databases directory may not exist yet in a fresh test environment.
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE `Chat` (`id` TEXT NOT NULL, `user` TEXT NOT NULL, `message` TEXT NOT NULL, `time` INTEGER NOT NULL, `app` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, `isGroup` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            db.execSQL("INSERT INTO Chat VALUES ('old', 'Ann', 'kept', 5, 'com.whatsapp', 0, 0)")
            db.version = 3
        }
        assertEquals("kept", runBlocking { repository.lastMessage("Ann") }!!.message)
        // Plain SQLite reopens the file read-only to check the version Room left in it.
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { assertEquals(4, it.version) }
    }
}
