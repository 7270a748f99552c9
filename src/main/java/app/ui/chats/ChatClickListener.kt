/*
 * Opens the tapped row's chat. The holder's chat is read at tap time, its user and app become the
 * detail fragment's arguments, and the replace goes on the back stack so Back returns to the list.
 */
package app.ui.chats

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.dalralin.whatsdeleted.R
import com.dalralin.whatsdeleted.ui.chat.detail.ChatDetailFragment

/** Opens the chat of the row that [holder] shows, over the list and on the back stack. */
class ChatClickListener(private val holder: ChatListAdapter.ChatViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        // A holder not yet bound to a chat ignores the tap.
        val chat = holder.chat ?: return
        val fragment = ChatDetailFragment()
        fragment.arguments = bundleOf("user" to chat.user, "app" to chat.app)
        (view.context as FragmentActivity).supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .addToBackStack(null)
            .commit()
    }
}
