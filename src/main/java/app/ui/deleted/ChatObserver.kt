/*
 * Fills the chat detail screen on every emitted message list: it hides the loading bar, attaches
 * the fragment's adapter to the list and submits the messages.
 */
package app.ui.deleted

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.dalralin.whatsdeleted.R
import com.dalralin.whatsdeleted.data.model.Chat
import com.dalralin.whatsdeleted.ui.chat.detail.ChatDetailFragment

/** Shows the open chat's messages once they are read: the progress goes and the list fills. */
class ChatObserver(private val fragment: ChatDetailFragment) : Observer<List<Chat>> {
    override fun onChanged(value: List<Chat>) {
        // requireView throws if the fragment has no view when a list arrives.
        val view = fragment.requireView()
        view.findViewById<View>(R.id.loading).visibility = View.GONE
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = fragment.adapter
        fragment.adapter.submitList(value)
    }
}
