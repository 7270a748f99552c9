/*
 * Keeps a user and an app from construction. When run in a coroutine, it returns the repository's
 * LiveData of that user's messages in that app, which DataTest expects newest first.
 */
package chat.repository

import androidx.lifecycle.LiveData
import com.dalralin.whatsdeleted.data.model.Chat
import kotlinx.coroutines.CoroutineScope

/** The fetch of one user's messages in one app, as a block for withContext. */
class FetchMessagesByUserSuspend(
    private val repository: ChatRepository,
    private val user: String,
    private val app: String
) : suspend (CoroutineScope) -> LiveData<List<Chat>> {
    override suspend fun invoke(scope: CoroutineScope): LiveData<List<Chat>> = repository.fetchMessagesByUser(user, app)
}
