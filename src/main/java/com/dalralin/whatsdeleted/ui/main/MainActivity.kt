/*
 * Lists every chat from the ViewModel's chatList, and tapping a row pushes a detail fragment into
 * the container over it. The list stays hidden while any back stack entry exists and comes back,
 * titled with the app name, once Back empties the stack.
 */
package com.dalralin.whatsdeleted.ui.main

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.chats.ChatListAdapter
import app.ui.deleted.BaseChatDetailFragment
import com.dalralin.whatsdeleted.R
import com.dalralin.whatsdeleted.ui.chat.ChatViewModel

/** The chat list; an opened chat shows in the container over it. */
class MainActivity : AppCompatActivity() {
    /**
     * Uses the same factory as the detail fragments, so this ChatViewModel also sits on App's
     * repository.
     */
    private val viewModel: ChatViewModel by viewModels { BaseChatDetailFragment.factory(application) }
    private lateinit var chats: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        chats = findViewById(R.id.chats)
        val adapter = ChatListAdapter()
        chats.adapter = adapter
        viewModel.chatList.observe(this) { adapter.submitList(it) }
        supportFragmentManager.addOnBackStackChangedListener { showListWhenNoChatIsOpen() }
        // The listener fires only on changes, so the first state is applied here, including a back
        // stack restored after recreation.
        showListWhenNoChatIsOpen()
    }

    private fun showListWhenNoChatIsOpen() {
        val listShown = supportFragmentManager.backStackEntryCount == 0
        chats.isVisible = listShown
        if (listShown) supportActionBar?.title = getString(R.string.app_name)
    }
}
