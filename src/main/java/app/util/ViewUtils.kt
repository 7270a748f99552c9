/*
 * Small view helpers: one looks up a descendant by id, the other sets an ImageView's picture from
 * a drawable resource id.
 */
package app.util

import android.view.View
import android.widget.ImageView

object ViewUtils {
    /** The view with [id] in [view]'s tree, or null when it holds none. */
    fun findChildViewById(view: View, id: Int): View? = view.findViewById(id)

    fun loadImage(imageView: ImageView, drawable: Int) = imageView.setImageResource(drawable)
}
