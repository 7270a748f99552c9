/*
 * Reads and writes Chat rows. Writes go by id; reads give either one user's newest message as a
 * DeletedMessage or LiveData lists for observers.
 */
package data.chat

import androidx.lifecycle.LiveData
import com.dalralin.whatsdeleted.data.model.Chat
import com.dalralin.whatsdeleted.data.model.DeletedMessage

interface ChatDao {
    suspend fun insertChat(chat: Chat)

    fun delete(id: String)

    fun getLastMessage(user: String): DeletedMessage?

    fun getChats(user: String, messenger: String): LiveData<List<Chat>>

    fun getAllChats(): LiveData<List<Chat>>
}
