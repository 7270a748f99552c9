/*
 * Shows individual messages as RecyclerView rows through ListAdapter, with the same diff rules as
 * the chat list: items match by user and count as changed unless the whole chat is equal.
 * onCreateViewHolder inflates item_message and packs its root, date view and message view into a
 * ViewTriple, in that order. onBindViewHolder then marks deleted messages with a background on the
 * root and writes the message text and its formatted time into the other two views.
 */
package app.ui.deleted

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewTriple
import app.util.ViewUtils
import com.dalralin.whatsdeleted.R
import com.dalralin.whatsdeleted.data.model.Chat
import java.util.Date

class MessageListAdapter :
    ListAdapter<Chat, RecyclerView.ViewHolder>(MessageDiffCallback())
{
    class MessageDiffCallback : DiffUtil.ItemCallback<Chat>() {
        override fun areContentsTheSame(oldItem: Chat, newItem: Chat): Boolean {
            return oldItem == newItem
        }

        /**
         * Items match by user alone, while areContentsTheSame requires the whole chat to be equal.
         */
        override fun areItemsTheSame(oldItem: Chat, newItem: Chat): Boolean {
            return oldItem.user == newItem.user
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only holders made by onCreateViewHolder reach here; any other type throws ClassCastException.
        holder as MessageViewHolder

        // A null entry skips binding entirely.
        val chat: Chat? = currentList[position]

        chat?.let {
            if (it.isDeleted)
                holder.binding.first.setBackgroundResource(R.drawable.deleted_message_background)
            else
                holder.binding.first.setBackgroundResource(0)

            holder.binding.third.text = it.message
            // The epoch-millisecond time is rendered as month, day and year, two spaces, then
            // 12-hour time with an AM/PM marker.
            holder.binding.second.text = DateFormat.format("MM-dd-yyyy  hh:mm aa", Date(it.time)).toString()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself.
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_message, parent, false)
        // id of the view looked up last, reported if it is missing
        var id = R.id.date
        // id follows the lookups, so a missing message view reports R.id.message and a missing
        // date view reports R.id.date.
        val date = ViewUtils.findChildViewById(view, R.id.date) as TextView?
        if (date != null) {
            id = R.id.message
            val message = ViewUtils.findChildViewById(view, R.id.message) as TextView?
            if (message != null) {
                // first is the root, second the date and third the message, matching how
                // onBindViewHolder uses them.
                val binding = ViewTriple(view as ConstraintLayout, date, message)
                return MessageViewHolder(binding)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }


    /**
     * The row root is binding.first; this holder stores no chat and sets no click listener.
     */
    inner class MessageViewHolder(val binding: ViewTriple) :
        RecyclerView.ViewHolder(binding.first)
}
