/*
 * At process start, builds the Room database with its 3-to-4 migration, then the repository and
 * notification helper that receivers and screens take from this App, and loads the localized
 * deleted-message lines into MessageFilter.
 */
package com.dalralin.whatsdeleted

import android.app.Application
import androidx.room.Room
import chat.repository.ChatRepository
import com.dalralin.whatsdeleted.data.database.Database
import data.chat.Migration3To4
import filter.MessageFilter
import notification.NotificationHelper

/** Builds, once, what the receiver and the screens share. */
class App : Application() {
    /**
     * Both fields are lateinit, so reading either one before onCreate throws.
     */
    lateinit var repository: ChatRepository
    lateinit var notifications: NotificationHelper

    override fun onCreate() {
        super.onCreate()
        val database = Room.databaseBuilder(this, Database::class.java, DATABASE_NAME)
            .addMigrations(Migration3To4())
            .build()
        repository = ChatRepository(database)
        notifications = NotificationHelper(this)
        // These lines are read from resources so that exact matching follows the device's
        // language.
        MessageFilter.deletedLines = setOf(getString(R.string.deleted_message), getString(R.string.signal_deleted_message))
    }

    companion object {
        const val DATABASE_NAME = "chats.db"
    }
}
