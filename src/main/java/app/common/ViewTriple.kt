package app.common

import android.view.View

/** Three views bound together: an item_message root, its date and its message. */
typealias ViewTriple = Triple<View, View, View>
