package app.databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.chip.Chip

/** The views of one item_chat row. */
class ChatItemBinding(
    val root: ConstraintLayout,
    val date: TextView,
    val fromApp: Chip,
    val image: ImageView,
    val lastMessage: TextView,
    val user: TextView
)
