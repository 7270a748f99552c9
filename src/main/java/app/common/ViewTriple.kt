package app.common

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** Three views bound together: an item_message root, its date and its message. */
typealias ViewTriple = Triple<ConstraintLayout, TextView, TextView>
