/*
 * Shows chats in a RecyclerView through ListAdapter. ChatDiffCallback decides item identity and
 * content changes, and onCreateViewHolder inflates item_chat and builds a ChatItemBinding from its
 * child views. onBindViewHolder then fills that binding from the chat at the position. Each
 * ChatViewHolder stores the chat last bound to it and installs a ChatClickListener on its root
 * when created, so the listener can read the holder's current chat.
 */
package app.ui.chats

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ChatItemBinding
import app.util.ViewUtils
import com.google.android.material.chip.Chip
import com.dalralin.whatsdeleted.R
import com.dalralin.whatsdeleted.data.model.Chat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Adapter for the list of chats.
 */
class ChatListAdapter :
    ListAdapter<Chat, RecyclerView.ViewHolder>(ChatDiffCallback())
{
    class ChatDiffCallback : DiffUtil.ItemCallback<Chat>() {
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
        // Only holders made by onCreateViewHolder reach here; any other type throws
        // ClassCastException.
        holder as ChatViewHolder
        val chat: Chat? = currentList[position]
        chat?.let {
            holder.binding.user.text = it.user

            // The package name picks the chip label; an unknown package gets "Undefined", but the
            // chip is hidden below in that case.
            holder.binding.fromApp.text = when (it.app) {
                "org.thoughtcrime.securesms" -> "Signal"
                "com.whatsapp" -> "WhatsApp"
                "com.whatsapp.w4b" -> "WhatsApp business"
                "org.telegram.messenger" -> "Telegram"
                else -> "Undefined"
            }

            // Recycled holders may have had the chip hidden by an earlier unknown-app chat, so it
            // is made visible again before the colour is chosen.
            holder.binding.fromApp.setVisibility(View.VISIBLE)
            when (it.app) {
                "org.thoughtcrime.securesms" -> holder.binding.fromApp.setChipBackgroundColorResource(R.color.signal)
                "com.whatsapp" -> holder.binding.fromApp.setChipBackgroundColorResource(R.color.whatsapp)
                "com.whatsapp.w4b" -> holder.binding.fromApp.setChipBackgroundColorResource(R.color.whatsapp_business)
                "org.telegram.messenger" -> holder.binding.fromApp.setChipBackgroundColorResource(R.color.telegram)
                else -> holder.binding.fromApp.setVisibility(View.GONE)
            }

            holder.binding.lastMessage.text = it.message

            // The age in whole hours picks the label: under 12 hours shows the time part of the
            // formatted string, over 48 shows the date part, and 12 to 48 shows "Yesterday". For
            // example, a message 30 hours old gives "Yesterday", and one 5 hours old gives its
            // hh:mm and AM/PM marker.
            holder.binding.date.text =
                it.time.let { timestamp ->
                    val sdf = SimpleDateFormat("MM-dd-yyyy-hh:mm aa", Locale.getDefault())
                    val date = sdf.format(timestamp)
                    // Formatting and reparsing the current time drops its seconds, because the
                    // pattern stops at minutes.
                    val todayDate = sdf.parse(sdf.format(Date()))
                    // toHours truncates, so 47 hours 59 minutes counts as 47. A timestamp in the
                    // future gives a negative count and falls into the time branch.
                    TimeUnit.MILLISECONDS.toHours(todayDate!!.time - timestamp)
                        .let { hours ->

                            if (hours < 12)
                                // Characters 11 to 18 of "MM-dd-yyyy-hh:mm aa" are the hour,
                                // minutes and AM/PM marker, assuming the marker is two characters
                                // long.
                                date.subSequence(11, 19)
                            else if (hours > 48)
                                // Characters 0 to 9 are the month, day and year.
                                date.subSequence(0, 10)
                            else
                                "Yesterday"
                        }
                }

            if (it.isGroup)
                ViewUtils.loadImage(holder.binding.image, R.drawable.chat_group)
            else
                ViewUtils.loadImage(holder.binding.image, R.drawable.chat_user)
        }

        // Assigned even when the chat is null, so a recycled holder never keeps the previous chat
        // for its click listener.
        holder.chat = chat
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself.
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_chat, parent, false)
        // id of the view looked up last, reported if it is missing
        var id = R.id.date
        // Each lookup that succeeds moves id on to the next view, so id always names the first
        // view that is missing. For example, if image is absent, R.id.image is reported.
        val date = ViewUtils.findChildViewById(view, R.id.date) as TextView?
        if (date != null) {
            id = R.id.fromApp
            val fromApp = ViewUtils.findChildViewById(view, R.id.fromApp) as Chip?
            if (fromApp != null) {
                id = R.id.image
                val image = ViewUtils.findChildViewById(view, R.id.image) as ImageView?
                if (image != null) {
                    id = R.id.last_message
                    val lastMessage = ViewUtils.findChildViewById(view, R.id.last_message) as TextView?
                    if (lastMessage != null) {
                        id = R.id.user
                        val user = ViewUtils.findChildViewById(view, R.id.user) as TextView?
                        if (user != null) {
                            // The root must be a ConstraintLayout; any other root throws
                            // ClassCastException.
                            val binding = ChatItemBinding(view as ConstraintLayout, date, fromApp, image, lastMessage, user)
                            return ChatViewHolder(binding)
                        }
                    }
                }
            }
        }
        // Reached only when one of the five views is missing.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    inner class ChatViewHolder(val binding: ChatItemBinding)
        : RecyclerView.ViewHolder(binding.root)
    {
        /**
         * Null until the first bind; each bind replaces it.
         */
        var chat: Chat? = null

        init {
            // The listener gets the holder itself rather than a chat, so it sees whatever chat is
            // bound when the click happens.
            binding.root.setOnClickListener(ChatClickListener(this))
        }
    }
}
