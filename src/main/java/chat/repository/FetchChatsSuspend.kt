/*
 * Wraps ChatRepository.fetchChats as a suspend function object, so a caller can hand it to
 * withContext and get the chat list LiveData back.
 */
package chat.repository

import androidx.lifecycle.LiveData
import com.dalralin.whatsdeleted.data.model.Chat
import kotlinx.coroutines.CoroutineScope

/** The chat list fetch, as a block for withContext. */
class FetchChatsSuspend(private val repository: ChatRepository) : suspend (CoroutineScope) -> LiveData<List<Chat>> {
    override suspend fun invoke(scope: CoroutineScope): LiveData<List<Chat>> = repository.fetchChats()
}
