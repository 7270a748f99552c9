package com.dalralin.whatsdeleted.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One kept message: [user] is the sender or group, [app] the messenger's package. */
@Entity
data class Chat(
    @PrimaryKey val id: String,
    val user: String,
    val message: String,
    val time: Long,
    val app: String,
    val isDeleted: Boolean = false,
    val isGroup: Boolean = false
)
