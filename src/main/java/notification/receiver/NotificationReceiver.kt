/*
 * Turns an incoming notification broadcast into stored chat messages. When the broadcast is
 * flagged as a deletion, it raises a notice and calls the repository's delete for the sender's
 * latest message. Extras are read from the intent and a chat record is built with a random id.
 * Work is launched on the process lifecycle scope so it continues after onReceive returns. The
 * notifications and repository fields must be assigned before onReceive runs, since reading an
 * unset lateinit property throws.
 */
package notification.receiver

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.coroutineScope
import chat.repository.ChatRepository
import com.dalralin.whatsdeleted.data.model.Chat
import filter.MessageFilter
import kotlinx.coroutines.launch
import notification.NotificationHelper
import java.math.BigInteger
import java.util.Locale
import java.util.Random

class NotificationReceiver : ReceiverBase() {
    lateinit var notifications: NotificationHelper
    lateinit var repository: ChatRepository
    val scope = ProcessLifecycleOwner.get().lifecycle.coroutineScope

    override fun onReceive(context: Context?, intent: Intent) {
        super.onReceive(context, intent)
        val title = intent.getStringExtra("title") ?: ""
        val message = intent.getStringExtra("text") ?: ""
        val time = intent.getLongExtra("time", 0L)
        val app = intent.getStringExtra("app") ?: ""
        // Takes 130 random bits, writes them in base 32 uppercase and keeps the first ten
        // characters as the id.
        val id = BigInteger(130, Random()).toString(32).toUpperCase(Locale.ROOT).substring(0,10)

        val chat = Chat(
            id, title,
            message
            , time, app
        )
        scope.launch  {
            /*
            Group or personal message
             */
            if(title.contains("messages")
                || title.contains(":")) {
                // Example: title "Family (3 messages): Ann" with text "hi" gives user "Family (3
                // messages)", text "Ann", group "Family" and stored message "Ann: hi".
                val user = title.substringBefore(":")
                val text = title.substringAfter(": ")
                //removes number of messages
                val group = if(user.endsWith("messages)"))
                    user.split(" (")[0]
                else user
                val groupChat = Chat(
                    id, group,
                    "${text}: ${message}", time, app, false, true
                )
                if(MessageFilter.isValid(message)){
                    repository.saveMessage(groupChat)
                }
            }else if(MessageFilter.isValid(title)){
                repository.saveMessage(chat)
            }
        }
        val isDeleted = intent.getBooleanExtra("isDeleted", false)
        val sender = intent.getStringExtra("title") ?: ""

        if(isDeleted){
            scope.launch {
                val lastMessage = repository.lastMessage(sender)
                lastMessage?.apply {
                    if(!this.isDeleted){
                        notifications.notify(sender, "$sender deleted a message", app)
                        val messageId = this.id
                        repository.messageIsDeleted(messageId)
                    }
                }
            }

        }

    }
}
