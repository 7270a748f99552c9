/*
 * Exposes two LiveData streams from ChatRepository, each fetched on the IO dispatcher once first
 * observed; chatByUser is narrowed by the "user" and "app" values held in the saved state.
 */
package com.dalralin.whatsdeleted.ui.chat

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import chat.repository.ChatRepository
import chat.repository.FetchChatsSuspend
import chat.repository.FetchMessagesByUserSuspend
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChatViewModel(
    private val repository: ChatRepository,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    val chatList = liveData {
        emitSource(withContext(Dispatchers.IO, FetchChatsSuspend(repository)))
    }

    val chatByUser = liveData {
        // A missing key becomes an empty string, which is passed to the fetch unchanged.
        val user = savedStateHandle.get<String>("user") ?: ""
        val app  = savedStateHandle.get<String>("app") ?: ""
        emitSource(withContext(Dispatchers.IO, FetchMessagesByUserSuspend(repository, user, app)))
    }
}
