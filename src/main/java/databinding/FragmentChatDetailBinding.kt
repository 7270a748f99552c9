package databinding

import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/** The views of fragment_chat_detail. */
class FragmentChatDetailBinding(val root: ConstraintLayout, val loading: ProgressBar, val recyclerView: RecyclerView)
