/*
 * Gives fragments of this type a default factory that builds a ChatViewModel on App's repository.
 * Its SavedStateHandle is filled from the fragment's arguments, so the user and app put there on
 * tap reach the ViewModel.
 */
package app.ui.deleted

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.dalralin.whatsdeleted.App
import com.dalralin.whatsdeleted.ui.chat.ChatViewModel

/** A Fragment whose ViewModels are ChatViewModels on the app's repository, their handle holding its arguments. */
abstract class BaseChatDetailFragment : Fragment() {
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = factory(requireActivity().application)

    companion object {
        // MainActivity shares this factory, and the cast throws if the application is not App.
        fun factory(application: Application): ViewModelProvider.Factory = viewModelFactory {
            initializer { ChatViewModel((application as App).repository, createSavedStateHandle()) }
        }
    }
}
