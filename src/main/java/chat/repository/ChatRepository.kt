/*
 * Wraps the chat DAO calls so each one runs on the IO dispatcher, which lets callers suspend from
 * the main thread. Reads return whatever the DAO returns. saveMessage first filters the text
 * through MessageFilter, then compares it with the user's last stored message before inserting.
 */
package chat.repository

import com.dalralin.whatsdeleted.data.database.Database
import com.dalralin.whatsdeleted.data.model.Chat
import filter.MessageFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChatRepository(val database: Database){

    suspend fun fetchChats() = withContext(Dispatchers.IO){
        database.chatDao().getAllChats()
    }

    suspend fun fetchMessagesByUser(user: String, app: String) = withContext(Dispatchers.IO){
        database.chatDao().getChats(user, app)
    }

    suspend fun lastMessage(user: String) = withContext(Dispatchers.IO){
        database.chatDao().getLastMessage(user)
    }

    suspend fun messageIsDeleted(id: String){
        withContext(Dispatchers.IO){
            database.chatDao().delete(id)
        }
    }

    suspend fun saveMessage(chat: Chat){
        withContext(Dispatchers.IO){
            if(MessageFilter.isValid(chat.message)){
                val lastMessage = database.chatDao().getLastMessage(chat.user)
                if(lastMessage != null){
                    // skip repeats of the last stored message
                    if(chat.message != lastMessage.message && chat.time != lastMessage.time){
                        database.chatDao().insertChat(chat)
                    }
                } else {
                    database.chatDao().insertChat(chat)
                }
            }
        }
    }

}
