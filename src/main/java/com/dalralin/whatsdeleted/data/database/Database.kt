/*
 * Room database for Chat rows at schema version 4; its ChatDao is a ChatDaoImpl built on first use
 * and reused afterwards.
 */
package com.dalralin.whatsdeleted.data.database

import androidx.room.RoomDatabase
import com.dalralin.whatsdeleted.data.model.Chat
import data.chat.ChatDao
import data.chat.ChatDaoImpl

@androidx.room.Database(entities = [Chat::class], version = 4, exportSchema = false)
abstract class Database : RoomDatabase() {
    private val chatDao: ChatDao by lazy { ChatDaoImpl(this) }

    fun chatDao(): ChatDao = chatDao
}
