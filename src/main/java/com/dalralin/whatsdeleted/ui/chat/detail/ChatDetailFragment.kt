/*
 * Shows one conversation: it inflates the chat detail layout by hand, titles the action bar with
 * the "user" argument and feeds ChatViewModel.chatByUser into a ChatObserver tied to the view
 * lifecycle. The binding exists only between onCreateView and onDestroyView, so touching it
 * outside that window hits a null.
 */
package com.dalralin.whatsdeleted.ui.chat.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.ui.deleted.BaseChatDetailFragment
import app.ui.deleted.ChatObserver
import app.ui.deleted.MessageListAdapter
import com.dalralin.whatsdeleted.R
import com.dalralin.whatsdeleted.ui.chat.ChatViewModel
import com.dalralin.whatsdeleted.ui.main.MainActivity
import databinding.FragmentChatDetailBinding
import app.util.ViewUtils

class ChatDetailFragment : BaseChatDetailFragment() {

    private var binding: FragmentChatDetailBinding? = null
    val adapter = MessageListAdapter()
    private val viewModel: ChatViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_chat_detail, container, false)
        // Binds the layout's views; a missing one is reported by its resource name
        var id = R.id.loading
        val loading = ViewUtils.findChildViewById(view, R.id.loading) as ProgressBar?
        if (loading != null) {
            // id is advanced before each lookup, so a null result names the absent view; a layout
            // without recyclerView reports that ID's resource name.
            id = R.id.recyclerView
            val recyclerView = ViewUtils.findChildViewById(view, R.id.recyclerView) as RecyclerView?
            if (recyclerView != null) {
                // The root is cast to ConstraintLayout, so a layout with another root type fails
                // here with ClassCastException.
                binding = FragmentChatDetailBinding(view as ConstraintLayout, loading, recyclerView)
                return binding!!.root
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter lets the destroyed RecyclerView be released while the fragment,
        // which keeps the adapter field, lives on.
        binding!!.recyclerView.adapter = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument gives an empty title.
        val user = arguments?.getString("user") ?: ""
        (activity as MainActivity).supportActionBar?.title = user

        // Observing with viewLifecycleOwner removes the observer at onDestroyView, and each new
        // view adds a fresh ChatObserver.
        viewModel.chatByUser.observe(viewLifecycleOwner, ChatObserver(this))
    }

}
