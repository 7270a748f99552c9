package com.dalralin.whatsdeleted.data.model

/** The newest kept message of a user, as the deletion check reads it. */
data class DeletedMessage(val id: String, val message: String, val isDeleted: Boolean, val time: Long)
